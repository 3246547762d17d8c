/*
 * Shows the current scene's wallpaper and lets the user replace it with an image picked from the
 * gallery. The picked file's path is stored in the scene being edited in MxConfigActivity and
 * saved to the database. It is also cached by scene id in WallpaperCache and shown at once.
 */
package com.torronix;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torronix.activity.MxConfigActivity;
import com.torronix.config.Scene;
import com.torronix.util.WallpaperCache;

public class CRBTWallView extends Activity {
	private ImageView wallImage;
	/**
	 * Read once, when the activity is built. The result handler reads currentConfig again, so it
	 * saves whichever scene is current at that moment.
	 */
	private Scene scene=MxConfigActivity.currentConfig;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wall_view);
		wallImage=(ImageView) findViewById(R.id.wall_view);
		// The drawable decodes the image directly from the stored file path.
		BitmapDrawable bd = new BitmapDrawable(getResources(),scene.wallPath);
		wallImage.setBackgroundDrawable(bd);
	}
	
	public void setWallpaper(View view){
	 	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	    intent.setType("image/*");
	    // Request code 0 is the code onActivityResult checks for.
	    startActivityForResult(Intent.createChooser(intent, "选择图片"),0);	
	}
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data){
			if(resultCode==RESULT_OK&&requestCode==0){
				Scene scene=MxConfigActivity.currentConfig;
				Uri uri = data.getData();
				 String[] proj={MediaStore.Images.Media.DATA};
				 Cursor cursor = managedQuery(uri, proj, null,null, null);
				 // A file address has no provider to ask, so its own path is the image's. Any other
				 // address without the data column gives no path, and nothing is changed.
				 if (cursor == null || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
					 if (!"file".equals(uri.getScheme())) {
						 return;
					 }
					 scene.wallPath = uri.getPath();
				 } else {
					 //返回图片路径。
					 int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					 cursor.moveToFirst();	
					 scene.wallPath=cursor.getString(columnIndex);
				 }
				 // Saving before caching keeps the database and WallpaperCache in agreement on the
				 // new file.
				 CRBTApplication.saveScene(this, scene);
					BitmapDrawable bd = new BitmapDrawable(getResources(),
							scene.wallPath);
					WallpaperCache.put(bd, scene.sceneId);
				 wallImage.setBackgroundDrawable(bd);
				 Toast.makeText(this, "设置成功!", Toast.LENGTH_SHORT).show();
			}
			

	    }	 	
}
