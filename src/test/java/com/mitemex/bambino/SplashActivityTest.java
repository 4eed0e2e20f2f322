/*
 * Checks how SplashActivity handles the storage permission before it opens the main menu. With a
 * permission already held, it asks for nothing, fills its three static lists with 14 backgrounds,
 * 28 colors and 70 stickers, starts MainActivity and finishes. Without one, it asks for both READ
 * and WRITE and does that work only once the user allows.
 */
package com.mitemex.bambino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Reads the sizes through the getters, the same lists that the editor and its tests use.
     */
    private static void assertListas(int fondos, int colores, int stikers) {
        assertEquals(fondos, SplashActivity.getFondos().size());
        assertEquals(colores, SplashActivity.getFondosColor().size());
        assertEquals(stikers, SplashActivity.getStikers().size());
    }

    @Test
    public void conPermisoCargaYAbreElMenu() throws Exception {
        // Either storage permission is enough: WRITE alone is granted here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Lanzador.lanzar();
        // Null means no permission dialog was opened.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertListas(14, 28, 70);
        assertTrue(Lanzador.seguir(splash) instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sinPermisoLoPideYSoloSigueSiSeConcede() throws Exception {
        Activity splash = Lanzador.lanzar();
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);

        // A denial leaves the lists empty and the splash open, waiting.
        Lanzador.responder(splash, false);
        assertListas(0, 0, 0);
        assertFalse(splash.isFinishing());

        // Answering the same request again, this time allowing it, fills the lists and moves on to
        // the menu.
        Lanzador.responder(splash, true);
        assertListas(14, 28, 70);
        assertTrue(Lanzador.seguir(splash) instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }
}
