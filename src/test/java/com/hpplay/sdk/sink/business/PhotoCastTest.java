package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.hpplay.sdk.sink.business.player.PhotoImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class PhotoCastTest {

    @Test
    public void photoCastShowsThePhoto() throws Exception {
        Host host = new Host().grantPermissions();
        host.launch();
        File png = File.createTempFile("cast", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new Phone(host).cast(png.toURI().toString(), "photo");
        ImageView photo = ((PhotoImageView) BusinessManager.getInstance().getController().getPhotoView()).getImageView();
        for (int i = 0; i < 50 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            host.settle();
        }
        assertNotNull(photo.getDrawable());
    }
}
