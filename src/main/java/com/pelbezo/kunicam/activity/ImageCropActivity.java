/*
 * Crop screen that edits the bitmap shared through the static ImageHolder.bitmap. onCreate loads
 * that bitmap into a CropImageView. Buttons rotate it in 90-degree steps, switch between a free
 * crop and fixed 1:1, 2:3, 3:2, 9:16 or 16:9 ratios, and mirror it. Confirming writes the cropped
 * result back into ImageHolder.bitmap and finishes, while cancelling finishes without touching it.
 * Either way, the caller reads the outcome from the same static field. The activity registers
 * itself for both crop and image-URI completion callbacks, but the crop is read synchronously, so
 * both handlers stay empty.
 */
package com.pelbezo.kunicam.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.filter.image.camera.film.polaroid.fuji.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import unnamed.ImageHolder;

public class ImageCropActivity extends AppBaseActivity  implements CropImageView.OnCropImageCompleteListener, CropImageView.OnSetImageUriCompleteListener{
    public CropImageView cropImageView;
    public ImageButton sureButton;
    public ImageButton closeButton;
    public ImageButton rotateButton;

    /**
     * Total rotation in degrees, kept in 0, 90, 180 or 270 by rotateImage.
     */
    public int rotation = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cropimage);
        closeButton = (ImageButton) findViewById(R.id.closebutton);
        sureButton = (ImageButton) findViewById(R.id.surebutton);
        rotateButton = (ImageButton) findViewById(R.id.rotatebutton);

        // This view id comes from the org.wysaid.library resources, unlike the button ids.
        cropImageView = (CropImageView) findViewById(org.wysaid.library.R.id.cropImageView);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelCrop();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCroppedImage();
            }
        });

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotateImage();
            }
        });


        findViewById(R.id.freebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFreeAspectRatio();
            }
        });

        findViewById(R.id.oneonebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRatio1to1();
            }
        });

        findViewById(R.id.twothreebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRatio2to3();
            }
        });


        findViewById(R.id.threetwobutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRatio3to2();
            }
        });


        findViewById(R.id.ninesixteenbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRatio9to16();
            }
        });

        findViewById(R.id.sixteenninebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRatio16to9();
            }
        });


        findViewById(R.id.horizonflipbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipHorizontal();
            }
        });



        findViewById(R.id.vertivalflipbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipVertical();
            }
        });


        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
        // The caller must store the bitmap in ImageHolder.bitmap before starting this activity,
        // because it is read only here.
        cropImageView.setImageBitmap(ImageHolder.bitmap);
    }



    public void rotateImage()
    {
        // Each press adds 90 and wraps, so 270 becomes 360 % 360 = 0; the absolute value is passed
        // because setRotatedDegrees sets, not adds.
        rotation = (rotation + 90) % 360;
        cropImageView.setRotatedDegrees(rotation);
    }


    public void cancelCrop()
    {
        closeActivity();
    }


    public void setFreeAspectRatio()
    {
        // Lets the crop window be dragged to any shape again after a fixed ratio was chosen.
        cropImageView.setFixedAspectRatio(false);
    }

    public void setRatio2to3()
    {

        // Width to height of 2:3 gives a portrait window; setAspectRatio also turns fixed-ratio
        // mode on.
        cropImageView
                .setAspectRatio(2, 3);

    }

    public void setRatio3to2()
    {

        // 3:2 is the landscape counterpart of 2:3.
        cropImageView
                .setAspectRatio(3, 2);

    }

    public void setRatio1to1()
    {

        cropImageView
                .setAspectRatio(1, 1);

    }


    public void setRatio9to16()
    {

        // 9:16 gives a tall portrait window, the inverse of setRatio16to9.
        cropImageView
                .setAspectRatio(9, 16);

    }


    public void setRatio16to9()
    {

        cropImageView
                .setAspectRatio(16, 9);

    }

    public void flipHorizontal()
    {
        // Mirrors the image left to right inside the view, and the mirroring carries into
        // getCroppedImage.
        cropImageView
                .flipImageHorizontally();
    }

    public void flipVertical()
    {
        // Mirrors top to bottom; a second press undoes it.
        cropImageView
                .flipImageVertically();
    }

    public void saveCroppedImage()
    {
        // getCroppedImage returns the area inside the crop window with the current rotation and
        // flips applied, replacing the shared bitmap the caller will read.
        ImageHolder.bitmap = cropImageView.getCroppedImage();
        finish();
    }


    /**
     * Left empty because saveCroppedImage takes the crop synchronously instead of waiting for this
     * callback.
     */
    @Override
    public void onCropImageComplete(CropImageView cropImageView, CropImageView.CropResult result) {

    }

    @Override
    public void onSetImageUriComplete(CropImageView cropImageView, Uri uri, Exception e) {
    }
}
