/*
 * Launch step that needs read or write access to external storage before the app continues.
 * onCreate loads at once when either permission is already granted and otherwise requests both.
 * onRequestPermissionsResult loads only when the first result, read access, is granted. Loading
 * fills the three static lists that InvitacionesActivity reads, then starts MainActivity and
 * finishes this activity. No layout is ever set, so while the permission dialog is open, or after
 * a refusal, this activity shows no content of its own.
 */
package com.mitemex.bambino;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static, process-wide lists read by InvitacionesActivity. Each loader empties its list before
     * filling it, so a second cargarApp() call replaces the entries instead of repeating them.
     */
    public static ArrayList < Integer > fondos = new ArrayList < Integer > ();
    public static ArrayList < String > fondosColor = new ArrayList < String > ();
    public static ArrayList < Integer > stikers = new ArrayList < Integer > ();

    //Permisos para almacenamiento externo para >= a la Api 23
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * The order matters: grantResults in onRequestPermissionsResult follows this array, so
     * grantResults[0] is the read permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Verificando Permisos para versiones mayores a la Api 23
        if (ContextCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[0]) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
            // Either permission being already granted is enough. Only when both are missing does
            // the request run, and loading then waits for onRequestPermissionsResult.
            cargarApp();
        } else {
            //Si no se encuentra ninguno de los permisos pedimos al usuario brindarlos
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * The lists are filled before MainActivity starts; InvitacionesActivity fills them itself when
     * the process is restored straight into it. finish() removes the splash from the back stack.
     */
    private void cargarApp() {
        cargarFondos();
        cargarColoresFondos();
        cargarStikers();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Adds 70 sticker drawables, st1 through st70, in the order the sticker button in
     * InvitacionesActivity shows them. The click after the 70th hides the sticker.
     */
    static void cargarStikers() {
        stikers.clear();
        stikers.add(R.drawable.st1);
        stikers.add(R.drawable.st2);
        stikers.add(R.drawable.st3);
        stikers.add(R.drawable.st4);
        stikers.add(R.drawable.st5);
        stikers.add(R.drawable.st6);
        stikers.add(R.drawable.st7);
        stikers.add(R.drawable.st8);
        stikers.add(R.drawable.st9);
        stikers.add(R.drawable.st10);
        stikers.add(R.drawable.st11);
        stikers.add(R.drawable.st12);
        stikers.add(R.drawable.st13);
        stikers.add(R.drawable.st14);
        stikers.add(R.drawable.st15);
        stikers.add(R.drawable.st16);
        stikers.add(R.drawable.st17);
        stikers.add(R.drawable.st18);
        stikers.add(R.drawable.st19);
        stikers.add(R.drawable.st20);
        stikers.add(R.drawable.st21);
        stikers.add(R.drawable.st22);
        stikers.add(R.drawable.st23);
        stikers.add(R.drawable.st24);
        stikers.add(R.drawable.st25);
        stikers.add(R.drawable.st26);
        stikers.add(R.drawable.st27);
        stikers.add(R.drawable.st28);
        stikers.add(R.drawable.st29);
        stikers.add(R.drawable.st30);
        stikers.add(R.drawable.st31);
        stikers.add(R.drawable.st32);
        stikers.add(R.drawable.st33);
        stikers.add(R.drawable.st34);
        stikers.add(R.drawable.st35);
        stikers.add(R.drawable.st36);
        stikers.add(R.drawable.st37);
        stikers.add(R.drawable.st38);
        stikers.add(R.drawable.st39);
        stikers.add(R.drawable.st40);
        stikers.add(R.drawable.st41);
        stikers.add(R.drawable.st42);
        stikers.add(R.drawable.st43);
        stikers.add(R.drawable.st44);
        stikers.add(R.drawable.st45);
        stikers.add(R.drawable.st46);
        stikers.add(R.drawable.st47);
        stikers.add(R.drawable.st48);
        stikers.add(R.drawable.st49);
        stikers.add(R.drawable.st50);
        stikers.add(R.drawable.st51);
        stikers.add(R.drawable.st52);
        stikers.add(R.drawable.st53);
        stikers.add(R.drawable.st54);
        stikers.add(R.drawable.st55);
        stikers.add(R.drawable.st56);
        stikers.add(R.drawable.st57);
        stikers.add(R.drawable.st58);
        stikers.add(R.drawable.st59);
        stikers.add(R.drawable.st60);
        stikers.add(R.drawable.st61);
        stikers.add(R.drawable.st62);
        stikers.add(R.drawable.st63);
        stikers.add(R.drawable.st64);
        stikers.add(R.drawable.st65);
        stikers.add(R.drawable.st66);
        stikers.add(R.drawable.st67);
        stikers.add(R.drawable.st68);
        stikers.add(R.drawable.st69);
        stikers.add(R.drawable.st70);
    }

    /**
     * Holds 28 colors as #RRGGBB strings. Each must be accepted by Color.parseColor, which throws
     * IllegalArgumentException on a malformed string at the moment a button applies it. The same
     * list serves card backgrounds, which skip index 0, and text colors, which use every index.
     */
    static void cargarColoresFondos() {
        fondosColor.clear();
        fondosColor.add("#FFFFFF");
        fondosColor.add("#4CAF50");
        fondosColor.add("#727272");
        fondosColor.add("#D32F2F");
        fondosColor.add("#F44336");
        fondosColor.add("#C2185B");
        fondosColor.add("#E91E63");
        fondosColor.add("#7B1FA2");
        fondosColor.add("#9C27B0");
        fondosColor.add("#512DA8");
        fondosColor.add("#303F9F");
        fondosColor.add("#3F51B5");
        fondosColor.add("#00796B");
        fondosColor.add("#009688");
        fondosColor.add("#E64A19");
        fondosColor.add("#FF5722");
        fondosColor.add("#455A64");
        fondosColor.add("#5D4037");
        fondosColor.add("#FDECB8");
        fondosColor.add("#FCEF03");
        fondosColor.add("#FBC004");
        fondosColor.add("#d9edf7");
        fondosColor.add("#000000");
        fondosColor.add("#CCCCCC");
        fondosColor.add("#DDDDDD");
        fondosColor.add("#CDCDCD");
        fondosColor.add("#FF4081");
        fondosColor.add("#388E3C");
    }

    /**
     * Holds 14 background drawables. The background button starts at index 0 and wraps to it after
     * the last one.
     */
    static void cargarFondos() {
        fondos.clear();
        fondos.add(R.drawable.f1);
        fondos.add(R.drawable.f2);
        fondos.add(R.drawable.f3);
        fondos.add(R.drawable.f4);
        fondos.add(R.drawable.f5);
        fondos.add(R.drawable.f6);
        fondos.add(R.drawable.f7);
        fondos.add(R.drawable.f8);
        fondos.add(R.drawable.f9);
        fondos.add(R.drawable.f10);
        fondos.add(R.drawable.f11);
        fondos.add(R.drawable.f12);
        fondos.add(R.drawable.f13);
        fondos.add(R.drawable.fondo);
    }

    /**
     * Returns the live static list, not a copy, so any change made through the result is seen by
     * every reader.
     */
    public static ArrayList < Integer > getFondos() {
        return fondos;
    }

    public static ArrayList < String > getFondosColor() {
        return fondosColor;
    }

    public static ArrayList < Integer > getStikers() {
        return stikers;
    }

    /**
     * Only the storage request code is handled. grantResults is empty when the request is
     * cancelled, hence the length check. If read access is refused, nothing is loaded and the app
     * stays on this activity without content.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // grantResults[0] matches PERMISSIONS_STORAGE[0], the read permission, so a grant
                // of write access alone does not load the app here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cargarApp();
                }
        }
    }
}
