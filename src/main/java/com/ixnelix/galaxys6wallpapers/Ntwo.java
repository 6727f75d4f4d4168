/*
 * Shows the nw2 image and binds two buttons: one decodes it and sets it as the device wallpaper,
 * and the other re-encodes it as JPEG into a fixed-name file at the external storage root. The
 * handlers are independent, and each decodes its own bitmap from resources per click. Results
 * reach the user only as short toasts, with exceptions printed to the log.
 */
package com.ixnelix.galaxys6wallpapers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Ntwo extends Activity 
{
	ImageView display;
	protected Bitmap bitmapImage;
	 /**
	  * This is the drawable id read by the wallpaper handler, assigned on each click before the
	  * resource stream is opened.
	  */
	 int toPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// It must precede findViewById, since the buttons are found in this layout; otherwise the
		// listener calls would throw.
		setContentView(R.layout.n2);
		
		Button setWallpaperButton = findViewById(R.id.button610222);
        setWallpaperButton.setOnClickListener(new OnClickListener() { 

            @Override
            public void onClick(View v) 
            { 
		        toPhone = R.drawable.nw2;
		        InputStream raw = getResources().openRawResource(toPhone);
		        Bitmap wallpaper = BitmapFactory.decodeStream(raw);
                try {
                    raw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Returning in the catch block means that only a completed call shows "Wallpaper
                // set".
                try {
                    getApplicationContext()
                            .setWallpaper(wallpaper);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Wallpaper not set", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), "Wallpaper set", Toast.LENGTH_SHORT).show();
            }});
		
        Button saveButton = findViewById(R.id.button620222);
        saveButton.setOnClickListener(new OnClickListener() { 

            @Override
            public void onClick(View v) 
            { 
            	FileOutputStream outStream  = null;
            	Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.nw2);
            	
            	String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            	// The file is opened without append, so repeated saves overwrite the same file.
            	File file = new File(extStorageDirectory, "Note52.JPEG");
            	
            try {
            // If the file can't be opened for writing, the handler reports failure and returns
            // before any encoding happens.
            outStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            return;
            }
            
            // JPEG quality 100 keeps the most detail but is still lossy; compress returns false if
            // encoding fails.
            boolean saved = bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
             
            try {
            	outStream.flush();
            } catch (IOException e) {
            	e.printStackTrace();
            	// A failed flush overrides a successful compress; close errors are only logged.
            	saved = false;
            }
             
            try{
            	outStream.close();
            	}catch (IOException e) {
            		e.printStackTrace();}

            Toast.makeText(getApplicationContext(), saved ? "Image saved to sdcard" : "Image not saved", Toast.LENGTH_SHORT).show();

            
            }});
		}
}
