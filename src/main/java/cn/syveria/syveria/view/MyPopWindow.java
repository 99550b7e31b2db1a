/*
 * Bottom popup offering three actions for getting an image: choose one from the gallery, take a
 * photo, or cancel. Both image actions start an activity for result on the Activity passed in,
 * with request code 2 for the gallery and 1 for the camera, and then dismiss the popup. The result
 * therefore arrives in that Activity's onActivityResult. For the camera the target file path is
 * stored in the static backPath before launch so that handler can find the photo.
 */
package cn.syveria.syveria.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.syveria.syveria.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyPopWindow extends PopupWindow {
	TextView tvXiangce;
	TextView tvPaizhao;
	TextView quxiao;
	private View view;
	//拍照方法的请求码
	private static final int PHOTO_REQUEST_TAKEPHOTO=1;
	//从相册选择图片的请求码
	private static final int PHOTO_REQUEST_GALLERY=2;
	//截取临时图片的请求码
	private static final int PHOTO_REQUEST_CUT=3;
	//相片存放地址
	public	static String backPath = "";
	File tempFile=new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());
	@SuppressWarnings("deprecation")

	public MyPopWindow(final Activity context) {
		super(context);
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.layout_loadup_image, null);
		tvPaizhao = (TextView) view.findViewById(R.id.tv_paizhao);
		tvXiangce = (TextView) view.findViewById(R.id.tv_xiangce);
		quxiao = (TextView) view.findViewById(R.id.quxiao);
		// 设置按钮监听
		tvXiangce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_PICK on the external images table lets the user choose one existing
				// picture, offered through a chooser with the given title.
				Intent getImage = new Intent(Intent.ACTION_PICK, null);
				// "image/*"设置数据类型为图片类型
				getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				context.startActivityForResult(Intent.createChooser(getImage,  
						"选择图片做为头像"), PHOTO_REQUEST_GALLERY); 
				// 销毁弹出框
				dismiss();
			}
		});
		tvPaizhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getImageFromCamera(context,PHOTO_REQUEST_TAKEPHOTO);
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		this.setContentView(view);

		// 设置弹出窗体的宽  
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		int i = tvPaizhao.getHeight()+tvXiangce.getHeight()+quxiao.getHeight(); 
		   Display display = context.getWindowManager().getDefaultDisplay();

		       Point outSize = new Point();

		       display.getSize(outSize);
		 // The popup is one third of the display height, e.g. a 1920 px display gives 640 px, and
		 // fills the width.
		 setHeight(outSize.y/3);
		// 设置弹出窗体可点击  
		this.setFocusable(true);
		// 设置弹出窗体动画效果  
		this.setAnimationStyle(R.style.popWindow_anim_style);
		// 实例化一个ColorDrawable颜色为透明  
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景  
		this.setBackgroundDrawable(dw);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
	}
	/**
	 *  打开手机相机，拍照
	 */
	public void getImageFromCamera(Context mContext, int type){
		Intent it = new
				Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A new timestamped file in the external storage root is the camera's output target.
		File photo = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
		// From Android 7 a file Uri may not leave the app: the camera gets a content Uri of
		// the app's FileProvider for the same file, with permission to write it.
		Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(mContext,
				"cn.syveria.syveria.fileprovider", photo) : Uri.fromFile(photo);
		// Write permission on the Uri lets the camera app save into the file behind the content
		// Uri.
		it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				// Kept in a static field so the Activity can read the path when the camera result
				// comes back.
				backPath =photo.getPath();

		it.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
	    it.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
	    //调用startActivityForResult  启动关联自己的onActivityResult()
	    ((Activity) mContext).startActivityForResult(it, type);
	    this.dismiss();
	}
	@SuppressWarnings("deprecation")
	@Override
	public void showAsDropDown(View parent) {
		// Shows at the bottom of parent's window instead of below it; update() applies the flags
		// set after showing.
		this.showAtLocation(parent, Gravity. BOTTOM,  0, 0);
		// 使其聚集  
		this.setFocusable(true);
		// 设置允许在外点击消失  
		this.setOutsideTouchable(true);
		// 刷新状态  
		this.update();
	}

	public void onDismiss() { 
		this.dismiss();
	}

	/**
	 * Names have one-second resolution, following the pattern IMG_yyyyMMdd_HHmmss.jpg, so two
	 * captures within the same second get the same file name.
	 */
	private String getPhotoFileName() {
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat=new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date)+ ".jpg" ;
	}
	
}
