/*
 * Displays a list of image URLs as a swipeable gallery and lets the user save an image to external
 * storage. The URL list and starting index come from the launching intent. An inner PagerAdapter
 * builds each page, loads its image through Universal Image Loader, and wires a tap to close the
 * gallery and a long press to a download popup. The popup's download item starts a background task
 * that fetches the imgurl field over HTTP into the Download folder and reports the outcome in a
 * dialog. imgurl is the state shared by the pages, the popup and that task.
 */
package cn.syveria.syveria.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.view.DownPhonePopwindow;
import cn.syveria.syveria.view.PhotoViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImgDetailActivity extends BaseActivity {


    @InjectView(R.id.view_pager)
    PhotoViewPager mViewPager;
    /**
     * Index of the page shown first; it defaults to 0 when the "num" extra is missing.
     */
    private int num;
    private List<String> urlList;
    private PhotoViewAttacher mAttacher;
    private PhotoView image;
    private TextView tvPage;
    /**
     * URL the save task downloads; each page instantiation and each long press overwrites it.
     */
    private String imgurl;
    //图片下载
    public DisplayImageOptions options;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    DownPhonePopwindow menuWindow;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_photo_viewpager;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        num = getIntent().getIntExtra("num", 0);
        urlList = (List<String>) getIntent().getSerializableExtra("urlList");
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewPager = (PhotoViewPager) findViewById(R.id.view_pager);
        // Without a URL list no adapter is set and the pager stays empty.
        if (urlList != null) {
            setupData();
        }
    }

    private PhotoViewAdapter mAdapter;

    private void setupData() {
        mAdapter = new PhotoViewAdapter();
        mViewPager.setAdapter(mAdapter);
        // Selects the page from the "num" extra, e.g. num 2 opens the third image.
        mViewPager.setCurrentItem(num);
    }

    class PhotoViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = View.inflate(ImgDetailActivity.this,
                    R.layout.dialog_img_detail, null);
            // Missing or failed images show the default photo. RGB_565 uses two bytes per pixel
            // instead of four, and images are cached in memory and on disk and faded in over 300
            // ms.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.default_photo)
                    .showImageOnFail(R.drawable.default_photo)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true).cacheOnDisc(true)
                    .cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();

            image = (PhotoView) view.findViewById(R.id.image);
            tvPage = (TextView) view.findViewById(R.id.page);
            // The page label is one-based, e.g. position 0 of 5 URLs reads 1/5.
            tvPage.setText((position + 1) + "/" + urlList.size());
            imageLoader.displayImage(urlList.get(position), image, options);
            // The pager also instantiates neighbouring pages, so this ends up holding the last
            // page built, not necessarily the visible one. The long-press handler below sets it
            // again.
            imgurl = urlList.get(position);
            // A single tap on the image closes the gallery.
            image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });

            image.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // 保存的是被长按的这张图片
                    imgurl = urlList.get(position);
                    menuWindow = new DownPhonePopwindow(ImgDetailActivity.this, itemsOnClick);
                    //显示窗口
                    menuWindow.showAsDropDown(image); //设置layout在PopupWindow中显示的位置

                    return true;
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAttacher = null;
            container.removeView((View) object);
        }
    }

    private class SaveImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                String sdcard = Environment.getExternalStorageDirectory().toString();
                File file = new File(sdcard + "/Download");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The extension is everything from the last dot, e.g. a URL ending photo.jpg gives
                // .jpg. A URL without a dot makes substring(-1) throw, which lands in the catch
                // below.
                int idx = imgurl.lastIndexOf(".");
                String ext = imgurl.substring(idx);
                // Naming the file by the current time in milliseconds keeps successive saves from
                // overwriting each other.
                file = new File(sdcard + "/Download/" + new Date().getTime() + ext);
                InputStream inputStream = null;
                URL url = new URL(imgurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20000);
                // On any status other than 200 the stream stays null and the read below throws, so
                // the user sees the failure message.
                if (conn.getResponseCode() == 200) {
                    inputStream = conn.getInputStream();
                }
                // Copies the body in 4 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[4096];
                int len = 0;
                FileOutputStream outStream = new FileOutputStream(file);
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.close();
                result = "图片已保存至：" + file.getAbsolutePath();
            } catch (Exception e) {
                result = "保存失败！" + e.getLocalizedMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground, so the dialog can be shown directly.
            new AlertDialog.Builder(ImgDetailActivity.this).setTitle("提示")
                    .setMessage(result).setPositiveButton("确定", null).show();
        }

    }


    /**
     * popup消息提示框的点击响应
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup closes before the choice is handled. The download task starts without
            // parameters and reads imgurl from the activity.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.tv_downphone:
                    new SaveImage().execute();
                    break;

                default:
                    break;
            }

        }

    };
}
