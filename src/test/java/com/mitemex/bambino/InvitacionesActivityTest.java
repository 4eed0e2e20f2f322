/*
 * Tests of the invitation card editor, each run against an editor reached the way a user reaches
 * it: the app is launched, the storage permission granted, and the "Invitaciones" button tapped on
 * the main menu. Each cycling button is clicked past the end of its list to check where the cycle
 * restarts, with results read back through resource entry names and through the color strings in
 * SplashActivity's static lists. The last two tests cover the toolbar menu, first with
 * Robolectric's content resolver as the media store and then with a provider that refuses every
 * insert.
 */
package com.mitemex.bambino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class InvitacionesActivityTest {

    /**
     * Opened afresh before every test by abrirEditor, so click counts never carry from one test
     * into another.
     */
    private InvitacionesActivity editor;
    private EditText info;

    @Before
    public void abrirEditor() throws Exception {
        // Goes through the whole launch path rather than building InvitacionesActivity directly,
        // so SplashActivity has filled its static lists before the editor reads them.
        editor = (InvitacionesActivity) MainActivityTest.pulsar(Lanzador.arrancar(), "Invitaciones");
        info = editor.findViewById(R.id.info);
    }

    private void pulsar(int boton) {
        // performClick returns false when the view has no click listener, so an unwired button
        // fails here.
        assertTrue(editor.findViewById(boton).performClick());
    }

    private String nombre(Drawable dibujo) {
        // Maps a drawable back to the resource it was loaded from, such as "f3" or "st12"; this
        // works only for drawables Robolectric created from a resource id.
        return editor.getResources().getResourceEntryName(shadowOf(dibujo).getCreatedFromResId());
    }

    private int color(int indice) {
        // Turns the color string at the given index of SplashActivity's list into the int that a
        // ColorDrawable or text color reports; the list must already be filled.
        return Color.parseColor(SplashActivity.getFondosColor().get(indice));
    }

    @Test
    public void elTextoEscritoSeVeEnLaTarjeta() {
        info.requestFocus();
        info.append("Cumple de Ana");
        // Finding info inside fondoTarjeta shows that the text is part of the card view.
        assertEquals(info, editor.findViewById(R.id.fondoTarjeta).findViewById(R.id.info));
        assertTrue(info.isShown());
        assertEquals("Cumple de Ana", info.getText().toString());
    }

    @Test
    public void cambiarFondoRecorreLos14YVuelveAlPrimero() {
        View tarjeta = editor.findViewById(R.id.fondoTarjeta);
        // Fifteen clicks cover the 14 backgrounds plus one wrap: click 1 gives f1, click 13 gives
        // f13, click 14 gives the resource named fondo, and click 15 gives 15 % 14 = 1, so f1
        // again.
        for (int clic = 1; clic <= 15; clic++) {
            pulsar(R.id.cambiarFondo);
            assertEquals(clic == 14 ? "fondo" : "f" + (clic % 14), nombre(tarjeta.getBackground()));
        }
    }

    @Test
    public void cambiarColorNuncaUsaElColorCero() {
        View panel = editor.findViewById(R.id.fondoTarjetaColor);
        // 28 clicks over 28 colors: clicks 1 to 27 give indexes 1 to 27, and click 28 wraps to
        // index 1, never index 0.
        for (int clic = 1; clic <= 28; clic++) {
            pulsar(R.id.cambiarColor);
            assertEquals(color(clic == 28 ? 1 : clic), ((ColorDrawable) panel.getBackground()).getColor());
        }
    }

    @Test
    public void cambiarColorLetraOcultaTrasElUltimoYVuelve() {
        // Unlike the panel color, the text color starts at index 0: click 1 gives color(0) and
        // click 28 gives color(27).
        for (int clic = 1; clic <= 28; clic++) {
            pulsar(R.id.cambiarColorLetra);
            assertEquals(View.VISIBLE, info.getVisibility());
            assertEquals(color(clic - 1), info.getCurrentTextColor());
        }
        // Click 29 goes past the last color and hides the text; click 30 shows it again with
        // color(1), not color(0).
        pulsar(R.id.cambiarColorLetra);
        assertEquals(View.INVISIBLE, info.getVisibility());
        pulsar(R.id.cambiarColorLetra);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(color(1), info.getCurrentTextColor());
    }

    @Test
    public void cambiarStikerMuestraLos70YLuegoLoOculta() {
        ImageView stiker = editor.findViewById(R.id.stiker);
        for (int clic = 1; clic <= 70; clic++) {
            pulsar(R.id.cambiarStiker);
            assertEquals(View.VISIBLE, stiker.getVisibility());
            assertEquals("st" + clic, nombre(stiker.getDrawable()));
        }
        // The 71st click hides the sticker; the 72nd starts over at st1.
        pulsar(R.id.cambiarStiker);
        assertEquals(View.INVISIBLE, stiker.getVisibility());
        pulsar(R.id.cambiarStiker);
        assertEquals("st1", nombre(stiker.getDrawable()));
    }

    @Test
    public void cambiarTamanoSubeHasta28YVuelveA10() {
        // Each click adds 2 to the size up to 28, then drops to 10 and climbs again; the 0.01
        // delta only absorbs float rounding.
        for (int tamano : new int[] {18, 20, 22, 24, 26, 28, 10, 12}) {
            pulsar(R.id.cambiarTamano);
            assertEquals(tamano, info.getTextSize(), 0.01);
        }
    }

    @Test
    public void elEditorRestauradoSinElSplashTieneSusListas() {
        // Empties the lists as a new process would, so the editor cannot rely on SplashActivity
        // having run.
        SplashActivity.fondos.clear();
        SplashActivity.fondosColor.clear();
        SplashActivity.stikers.clear();
        // Passing a Bundle makes onCreate receive a saved state, as when Android recreates the
        // editor directly.
        editor = Robolectric.buildActivity(InvitacionesActivity.class).setup(new Bundle()).get();
        pulsar(R.id.cambiarFondo);
        pulsar(R.id.cambiarColor);
        pulsar(R.id.cambiarColorLetra);
        pulsar(R.id.cambiarStiker);
        // Each first click lands on the first entry, so the editor must have refilled the lists
        // itself; color(1) reads from that refilled list.
        assertEquals("f1", nombre(editor.findViewById(R.id.fondoTarjeta).getBackground()));
        assertEquals(color(1), ((ColorDrawable) editor.findViewById(R.id.fondoTarjetaColor).getBackground()).getColor());
        assertEquals("st1", nombre(((ImageView) editor.findViewById(R.id.stiker)).getDrawable()));
    }

    @Test
    public void menuInicioGuardarYCompartir() throws Exception {
        Menu menu = ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu();
        // Records every insert into the content resolver, so the test can count saved images and
        // read their values.
        ShadowContentResolver media = shadowOf(editor.getContentResolver());

        assertTrue(menu.performIdentifierAction(R.id.home, 0));
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        assertTrue(menu.performIdentifierAction(R.id.dowload, 0));
        assertEquals("Tarjeta Guardada Correctamente", ShadowToast.getTextOfLatestToast());
        // Saving inserts a media store row whose MIME type is JPEG, and both toolbars are visible
        // afterwards.
        assertEquals("image/jpeg", media.getInsertStatements().get(0).getContentValues().get(MediaStore.Images.Media.MIME_TYPE));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.botton_toolbar).getVisibility());

        assertTrue(menu.performIdentifierAction(R.id.share, 0));
        assertEquals("Compartiendo Tarjeta", ShadowToast.getTextOfLatestToast());
        // Sharing saves its own copy, making a second insert rather than reusing the first.
        assertEquals(2, media.getInsertStatements().size());
        Intent selector = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        assertEquals("Compartir En:", selector.getStringExtra(Intent.EXTRA_TITLE));
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        Uri imagen = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        InputStream jpeg = editor.getContentResolver().openInputStream(imagen);
        // A JPEG stream begins with the bytes FF D8, so these two reads show the shared uri leads
        // to an encoded JPEG.
        assertEquals(0xFF, jpeg.read());
        assertEquals(0xD8, jpeg.read());
    }

    /** A media store that takes no more images, as when the memory card is full or missing. */
    public static class MediaLlena extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Returning null from insert means no row was created, which the editor must treat as a
         * failed save.
         */
        @Override public Uri insert(Uri uri, ContentValues valores) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues valores, String s, String[] a) { return 0; }
    }

    @Test
    public void guardarYCompartirAvisanSiNoSePuedeGuardar() {
        // Registers MediaLlena under the media store's authority for this test, so every image
        // insert from the editor returns null.
        Robolectric.setupContentProvider(MediaLlena.class, MediaStore.AUTHORITY);
        Menu menu = ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu();

        // The menu action returns false when saving fails, and the bottom toolbar stays visible.
        assertFalse(menu.performIdentifierAction(R.id.dowload, 0));
        assertEquals("Error al guardar la tarjeta - verifique la tarjeta de memoria", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.botton_toolbar).getVisibility());

        assertFalse(menu.performIdentifierAction(R.id.share, 0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error al compartir la tarjeta"));
    }
}
