package com.mitemex.bambino;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.jraska.falcon.Falcon;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The start: does the host's part for the app under Robolectric, as Android does on a phone. It
 * launches the launcher activity in a new process, answers the storage-permission dialog as a user
 * tapping "allow", follows the activity that the app starts and shows its screen: prints the
 * activity's name and writes target/pantalla.png. Exits 1 if the app does not reach its main menu.
 * Run with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lanzador {

    /**
     * JUnitCore.main exits with status 1 when the test fails, which gives the exit code described
     * above.
     */
    public static void main(String[] args) {
        JUnitCore.main(Lanzador.class.getName());
    }

    @Test
    public void mostrarPantalla() throws Exception {
        Activity pantalla = arrancar();
        System.out.println("Pantalla: " + pantalla.getClass().getName());
        try (FileOutputStream png = new FileOutputStream("target/pantalla.png")) {
            // The class runs with NATIVE graphics so that this bitmap holds the real drawing of
            // the screen.
            Falcon.takeScreenshotBitmap(pantalla).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        assertTrue(pantalla instanceof MainActivity);
    }

    /** Launches the launcher activity as a new process does: the static lists start empty. */
    static Activity lanzar() throws Exception {
        // Robolectric keeps static fields between tests in one JVM, so the lists are cleared to
        // match a new process.
        SplashActivity.fondos.clear();
        SplashActivity.fondosColor.clear();
        SplashActivity.stikers.clear();
        Context app = RuntimeEnvironment.getApplication();
        return abrir(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and shows the activity that the intent names. */
    static Activity abrir(Intent intent) throws Exception {
        Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** Answers the permission dialog that the activity opened, as its user would. */
    static void responder(Activity activity, boolean permitir) {
        ShadowActivity.PermissionsRequest pedido = shadowOf(activity).getLastRequestedPermission();
        // When allowing, the array stays all 0, which equals PERMISSION_GRANTED. The grant below
        // keeps later permission checks in line with that reply.
        int[] resultados = new int[pedido.requestedPermissions.length];
        if (permitir) {
            shadowOf(activity.getApplication()).grantPermissions(pedido.requestedPermissions);
        } else {
            Arrays.fill(resultados, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, resultados);
    }

    /** Opens the activity that the given one started last. */
    static Activity seguir(Activity activity) throws Exception {
        // getNextStartedActivity consumes the intent. With none left it returns null, and abrir
        // then fails.
        return abrir(shadowOf(activity).getNextStartedActivity());
    }

    /** Starts the app up to the screen that it shows once it may use the storage. */
    static Activity arrancar() throws Exception {
        Activity splash = lanzar();
        // No dialog is opened when storage access is already granted, so there is nothing to
        // answer.
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            responder(splash, true);
        }
        return seguir(splash);
    }
}
