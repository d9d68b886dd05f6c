/*
 * Shows a swipeable gallery of the image URLs passed in the launching Intent under "urlList", with
 * a "current/total" counter and a caption taken from "journeyName", and lets the user copy the
 * current image from the local cache into the album folder. The gallery's change listener keeps
 * index in step with the visible item, and savePhoto reads that index to pick which URL to copy.
 * The cached copy and the saved copy share one file name, built by Util.MD5Encrypt from the URL
 * with each '/' turned into '_'. The saved copy adds ".jpg" and sits under Util.SavePicDir.
 */
package com.priraren.utour.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priraren.utour.R;
import com.priraren.utour.customview.ImageBrowseAdapter;
import com.priraren.utour.customview.MyActivity;
import com.priraren.utour.customview.MyGallery;
import com.priraren.utour.customview.MyProgressDialog;
import com.priraren.utour.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageBrowserActivity extends MyActivity implements
        View.OnClickListener {
    private MyGallery mGallery;

    private TextView tv_index;
    private TextView tv_count;
    private ImageView backImg;
    private TextView picNameText;
    private String journeyName;
    
    /**
     * onCreate replaces this with the Intent's list before init reads its size.
     */
    private ArrayList<String> mImgUrls =new ArrayList<String>();
    /**
     * Zero-based position of the shown image; the counter shows index + 1, so position 0 of 5
     * images reads "1" beside "/5".
     */
    private int index = 0;
    
    private ImageView downloadBtn;
    private MyProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebrowser);
        mImgUrls = getIntent().getStringArrayListExtra("urlList");
        journeyName = getIntent().getStringExtra("journeyName");
        init();
    }

    private void init() {
        mGallery = (MyGallery) findViewById(R.id.img_browse_gallery);
        // The gallery is given index, which is still 0 at this point, so browsing opens on the
        // first URL of the list.
        mGallery.setmCurrentPosition(index);
        tv_count = (TextView) findViewById(R.id.img_browse_tv_count);
        tv_index = (TextView) findViewById(R.id.img_browse_tv_index);
        tv_count.setText("/" + mImgUrls.size());
        tv_index.setText(String.valueOf(index + 1));
        mGallery.setAdapter(new ImageBrowseAdapter(this, mImgUrls));
        mGallery.addGalleryChangeListener(new MyGallery.OnGalleryChangeListener() {

            @Override
            public void onGalleryChange(int currentItem) {
            	// Storing the position lets the download button act on the image now on screen
            	// rather than the first one.
            	index = currentItem;
                tv_index.setText(String.valueOf(currentItem + 1));
            }
        });
        picNameText=(TextView)findViewById(R.id.picNameText);
        picNameText.setText(journeyName);
        
        downloadBtn=(ImageView)findViewById(R.id.downloadBtn);
        downloadBtn.setOnClickListener(this);
    	backImg = (ImageView)findViewById(R.id.back_img);
    	backImg.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity are handed to the gallery, and its return value tells
        // Android whether they were consumed.
        return mGallery.onGalleryTouchEvent(event);
    }
    /**
     * 保存图片到手机相册中
     */
    private void savePhoto(){
    	dialog=new MyProgressDialog(this);
    	dialog.show();
        File file = new File(Util.SavePicDir);//图片保存路径
        // The result of mkdirs is not checked, so a folder that cannot be made shows up only as a
        // failed copy below.
        file.mkdirs();//创建文件夹
        
        //把图片从缓存拷贝到SD相册中
        String saveUrl=mImgUrls.get(index);
        // saved starts true when the album already holds this image, so a repeat download reports
        // success without copying; a copy happens only when the cached file exists and no saved
        // one does.
        boolean saved=checkPhotoIsSaved(saveUrl);//图片未下载完或拷贝失败时提示失败
        if(checkPhotoInCache(saveUrl)){
        	if(!checkPhotoIsSaved(saveUrl)){
        		// The source is the cached name with no extension; the target is the same name
        		// plus ".jpg" in the album folder.
        		saved=copyFile(Util.ConstantDirWithoutZoom+"/"+Util.MD5Encrypt(saveUrl).replaceAll("/","_"), Util.SavePicDir+"/"+Util.MD5Encrypt(saveUrl).replaceAll("/","_")+".jpg");
        	}
        }        
        Toast.makeText(this.getApplicationContext(),
        		this.getResources().getString(saved ? R.string.picDownSucc : R.string.picDownFail), Toast.LENGTH_SHORT).show();
        //刷新文件夹数据库使相册中马上能看到保存的照片
        Intent intent2=new Intent( "android.intent.action.MEDIA_SCANNER_SCAN_FILE",Uri.fromFile(new File(Util.SavePicDir+"/"+Util.MD5Encrypt(mImgUrls.get(index)).replaceAll("/","_")+".jpg")));
		this.sendBroadcast(intent2);
		dialog.dismiss();

    }
    /**
     * 检查图片是否存在缓存中
     * @param imageUrl 图片的URL地址
     * @return 缓存文件存在时返回true
     */
	private boolean checkPhotoInCache(String imageUrl) {
		String imagePath="";		
		// Only URLs starting with "http" get a cache path built from the URL.
		if(imageUrl.startsWith("http")){	
			imagePath=Util.ConstantDirWithoutZoom+"/"+Util.MD5Encrypt(imageUrl).replaceAll("/","_");
		}		
		File temp=new File(imagePath);
		return temp.exists();
	}
    /**
     * 检查图片是否存在SD相册中
     * @param imageUrl 图片的URL地址
     * @return 相册中已有该图片时返回true
     */
	private boolean checkPhotoIsSaved(String imageUrl) {
		String imagePath="";		
		if(imageUrl.startsWith("http")){	
			// Same naming rule as the cache check, but under the album folder and with ".jpg"
			// added.
			imagePath=Util.SavePicDir+"/"+Util.MD5Encrypt(imageUrl).replaceAll("/","_")+".jpg";
		}		
		File temp=new File(imagePath);
		return temp.exists();
	}
	/**
     * 拷贝图片到SD相册
     * @param oldPath 图片在缓存中的地址
     * @param newPath 图片拷贝到sd相册中的地址
     * @return 拷贝成功时返回true
     */
	private boolean copyFile(String oldPath, String newPath) { 
		   try (InputStream inStream = new FileInputStream(oldPath);
		        OutputStream fs = new FileOutputStream(newPath)) { // 出错时也关闭两个文件
		     byte[] buffer = new byte[1024]; 
		     int byteread; 
		     // Reads up to 1024 bytes per pass and writes only the count read: a 2500-byte file
		     // goes 1024, 1024, 452, then read returns -1 and the loop ends.
		     while ((byteread = inStream.read(buffer)) != -1) { 
		      fs.write(buffer, 0, byteread); 
		     } 
		     fs.flush();
		     return true;
		   } 
		   catch (Exception e) { 
		    e.printStackTrace(); 
		   }
		return false; 
	}

	@Override
	public void onClick(View v) {
		// Both views share this one listener, so they are told apart by identity.
		if(v==downloadBtn){
			savePhoto();
		}else if(v==backImg){
			finish();
		}
	}
}
