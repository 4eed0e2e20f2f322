/*
 * Checks that each main menu button opens its own screen: the app is started through
 * Lanzador.arrancar, then the buttons showing "Invitaciones", "Presupuesto" and "Juegos" are
 * tapped in turn on the same menu activity. pulsar finds a button by its text and follows the
 * activity it starts, while titulo reads the title text of the simpler screens.
 */
package com.mitemex.bambino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Taps the menu button that shows the given word and opens the screen that it starts. */
    static Activity pulsar(Activity menu, String palabra) throws Exception {
        ArrayList<View> botones = new ArrayList<>();
        menu.getWindow().getDecorView().findViewsWithText(botones, palabra, View.FIND_VIEWS_WITH_TEXT);
        // No match, or more than one view holding the word, fails here, so a tap never lands on
        // the wrong button.
        assertEquals(1, botones.size());
        assertTrue(botones.get(0).performClick());
        // The click must have started an activity; seguir builds the one started last.
        return Lanzador.seguir(menu);
    }

    private static String titulo(Activity pantalla) {
        ViewGroup contenido = pantalla.findViewById(android.R.id.content);
        // Expects the screen's first content view to be a TextView that holds its title.
        return ((TextView) contenido.getChildAt(0)).getText().toString();
    }

    @Test
    public void cadaBotonAbreSuPantalla() throws Exception {
        Activity menu = Lanzador.arrancar();

        Activity editor = pulsar(menu, "Invitaciones");
        assertTrue(editor instanceof InvitacionesActivity);
        assertTrue(editor.findViewById(R.id.toolbar).isShown());
        assertTrue(editor.findViewById(R.id.fondoTarjeta).isShown());
        assertTrue(editor.findViewById(R.id.botton_toolbar).isShown());

        Activity presupuesto = pulsar(menu, "Presupuesto");
        assertTrue(presupuesto instanceof Presupuesto);
        assertEquals("Presupuesto", titulo(presupuesto));

        Activity juga = pulsar(menu, "Juegos");
        assertTrue(juga instanceof Juga);
        assertEquals("Juegos", titulo(juga));
    }
}
