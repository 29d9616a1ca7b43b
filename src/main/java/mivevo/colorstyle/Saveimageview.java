package mivevo.colorstyle;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import mivevo.colorstyle.Utils.Const;

import java.io.File;

/**
 * Shows the image that Save has just written: Img&lt;Const.storetime&gt;.jpg in the app's folder
 * on external storage, where Color_view saves it.
 */
public class Saveimageview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveimageview);
        File file = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.app_name), "Img" + Const.storetime + ".jpg");
        ((ImageView) findViewById(R.id.saved_image))
                .setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }
}
