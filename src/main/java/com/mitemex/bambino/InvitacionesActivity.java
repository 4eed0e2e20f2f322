/*
 * Lets the user decorate an invitation card and save or share it as an image. Five image buttons
 * wired in onCreate each move their own counter through a shared list or a size range, then apply
 * the next background, color, sticker or text size to views in activity_invitaciones. The options
 * menu saves through captureScreen, which hides the bars, takes a Falcon screenshot of the window
 * and writes a JPEG into MediaStore. share calls captureScreen again and passes the resulting
 * content Uri to a chooser.
 */
package com.mitemex.bambino;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jraska.falcon.Falcon;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Shares the static lists filled by SplashActivity.cargarApp(). When the process is restored
 * straight into this activity the splash has not run, so onCreate() fills them first, because the
 * click handlers index into them without checking for empty lists.
 */
public class InvitacionesActivity extends AppCompatActivity {
    /**
     * These fields refer to the same list objects SplashActivity fills, taken when the activity is
     * constructed. The loaders clear and refill those objects rather than replacing them, so a
     * refill in onCreate shows up here as well.
     */
    private ArrayList < Integer > fondos = SplashActivity.getFondos();
    private ArrayList < String > fondosColor = SplashActivity.getFondosColor();
    private ArrayList < Integer > stikers = SplashActivity.getStikers();

    /**
     * Each counter is the index the next click will apply, except tamanoLetraCount, which is the
     * current text size in sp. fondosColorCount starts at 1 because the background color cycle
     * skips index 0.
     */
    public int fondosCount = 0;
    public int fondosColorCount = 1;
    public int stikersCount = 0;
    public int colorLetraCount = 0;
    public int tamanoLetraCount = 16;

    public String lastImageSavedName = "";

    private Toolbar toolbar;
    private EditText info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fondos is checked because the three loaders always run together, both here and in
        // cargarApp.
        if (fondos.isEmpty()) {
            SplashActivity.cargarFondos();
            SplashActivity.cargarColoresFondos();
            SplashActivity.cargarStikers();
        }
        setContentView(R.layout.activity_invitaciones);

        this.info = findViewById(R.id.info);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Cambiar Fondo de la invitacion
        ImageButton cambiarFondo = findViewById(R.id.cambiarFondo);
        cambiarFondo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RelativeLayout fondoTarjeta = findViewById(R.id.fondoTarjeta);
                // The reset comes before get(), so the index is always in range: with 14
                // backgrounds, the 15th click finds fondosCount == 14, wraps to 0 and shows the
                // first one again.
                if (fondos.size() == fondosCount) {
                    fondosCount = 0;
                }
                fondoTarjeta.setBackgroundResource(fondos.get(fondosCount));
                fondosCount += 1;
            }
        });

        ImageButton cambiarColor = findViewById(R.id.cambiarColor);
        cambiarColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout fondoTarjetaColor = findViewById(R.id.fondoTarjetaColor);
                // Wrapping to 1 instead of 0 keeps index 0 out of the background cycle: with 28
                // colors the clicks apply indices 1 through 27, then 1 again.
                if (fondosColor.size() == fondosColorCount) {
                    fondosColorCount = 1;
                }
                fondoTarjetaColor.setBackgroundColor(Color.parseColor(fondosColor.get(fondosColorCount)));
                fondosColorCount += 1;
            }
        });

        ImageButton cambiarColorLetra = findViewById(R.id.cambiarColorLetra);
        cambiarColorLetra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setVisibility(View.VISIBLE);
                // Text colors use every index from 0. On the click where the counter has reached
                // 28, the text is hidden and index 0 is applied while hidden. The next click makes
                // it visible again in color 1, because visibility is restored before this check.
                if (colorLetraCount == fondosColor.size()) {
                    colorLetraCount = 0;
                    info.setVisibility(View.INVISIBLE);
                }
                info.setTextColor(Color.parseColor(fondosColor.get(colorLetraCount)));
                colorLetraCount += 1;
            }
        });


        ImageButton cambiarStiker = findViewById(R.id.cambiarStiker);
        cambiarStiker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView stiker = findViewById(R.id.stiker);
                // Unlike the other cycles, this one has an empty step. The click after the 70th
                // sticker hides the sticker and resets the counter, and the click after that shows
                // the first sticker again.
                if (stikersCount < stikers.size()) {
                    stiker.setImageResource(stikers.get(stikersCount));
                    stiker.setVisibility(View.VISIBLE);
                    stikersCount += 1;
                } else {
                    stiker.setVisibility(View.INVISIBLE);
                    stikersCount = 0;
                }
            }
        });

        ImageButton cambiarTamano = findViewById(R.id.cambiarTamano);
        cambiarTamano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setVisibility(View.VISIBLE);
                // The size steps by 2 sp from 16: 18, 20, and so on up to 28. The click after 28
                // drops it to 10, so sizes stay between 10 and 28.
                if (tamanoLetraCount <= 26) {
                    tamanoLetraCount += 2;
                } else {
                    tamanoLetraCount = 10;
                }
                info.setTextSize(tamanoLetraCount);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // fail makes the method return false when saving or sharing did not succeed. Handled items
        // otherwise return true, and unknown items go to the superclass.
        boolean fail = false;
        switch (id) {
            case R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.dowload:
                // A non-null result is the content Uri string of the saved image.
                if (captureScreen() != null) {
                    Toast.makeText(this, "Tarjeta Guardada Correctamente", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Error al guardar la tarjeta - verifique la tarjeta de memoria", Toast.LENGTH_SHORT).show();
                    fail = true;
                }
                break;
            case R.id.share:
                if (share()) {
                    Toast.makeText(this, "Compartiendo Tarjeta", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Error al compartir la tarjeta - Es posible que no haya concedido los permisos necesarios a la aplicación", Toast.LENGTH_SHORT).show();
                    fail = true;
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return !fail;
    }


    /**
     * Each share first saves a new copy of the card through captureScreen, then sends its content
     * Uri with ACTION_SEND through a chooser. It returns true only when the capture succeeded and
     * the chooser started without throwing.
     */
    private boolean share() {
        String imagePath = captureScreen();
        boolean success = false;
        if (imagePath != null) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("*/*");
                Uri uri = Uri.parse(imagePath);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Compartir En:"));
                success = true;
            } catch (Exception e) {
            }
        }
        return success;
    }

    /**
     * Returns the content Uri string of the new MediaStore image, or null on failure. The
     * screenshot is taken between hideForCapture and showAfterCapture, so the bars are left out of
     * the image and are visible again before the JPEG is written.
     */
    private String captureScreen() {
        String url = null;
        hideForCapture();
        Bitmap screenshot = Falcon.takeScreenshotBitmap(this);
        showAfterCapture();
        try {
            // The title is BAMBINO_ followed by the current time in milliseconds, so each save
            // gets a new name and a new MediaStore entry.
            lastImageSavedName = "BAMBINO_" + System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, lastImageSavedName);
            values.put(MediaStore.Images.Media.DESCRIPTION, "");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Insert a new image entry into the media store and write the screenshot into it
            ContentResolver cr = getContentResolver();
            Uri imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                OutputStream imageOut = cr.openOutputStream(imageUri);
                // Quality 100 is the highest JPEG setting.
                boolean compressed = screenshot.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
                imageOut.close();
                // url is set only after the whole JPEG is written and the stream closed. A failure
                // leaves it null and removes the inserted entry.
                if (compressed) {
                    url = imageUri.toString();
                }
            } catch (FileNotFoundException ex) {
            } catch (IOException ex) {
            }
            if (url == null) {
                cr.delete(imageUri, null, null);
            }


        } catch (Exception e) {

        }
        // Exceptions outside the inner stream block, such as one thrown by the insert, are caught
        // and dropped, so callers only ever see null.
        return url;
    }

    /**
     * The toolbar and the bottom bar are set INVISIBLE, not GONE, so they keep their space and the
     * card does not move for the screenshot. The text field is made non-focusable at the same
     * time, and showAfterCapture undoes exactly these changes.
     */
    private void hideForCapture() {
        info.setFocusableInTouchMode(false);
        info.setFocusable(false);
        toolbar.setVisibility(View.INVISIBLE);
        LinearLayout botton_toolbar = findViewById(R.id.botton_toolbar);
        botton_toolbar.setVisibility(View.INVISIBLE);
    }

    private void showAfterCapture() {
        info.setFocusableInTouchMode(true);
        info.setFocusable(true);
        toolbar.setVisibility(View.VISIBLE);
        LinearLayout botton_toolbar = findViewById(R.id.botton_toolbar);
        botton_toolbar.setVisibility(View.VISIBLE);
    }
}
