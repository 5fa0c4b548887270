/*
 * ConstraintLayout that shows media in one of its child views. loadImage uses Picasso for a file
 * or URL, playVideo uses the VideoView, and showWebGif and showWebImageUrl wrap the source in a
 * small HTML page for the WebView. onFinishInflate must run first: it finds the children and adds
 * the WebView layout, or an error layout if inflating that fails. The MediaPlayer callbacks are
 * registered on the VideoView but take no action and return false.
 */
package com.da.config.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.model.x.launcher.R;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.MalformedURLException;

/**
 * 展示图片、视频或网页动图的媒体控件
 */
public class MediaView extends ConstraintLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

  /**
   * Assigned in onFinishInflate. loadImage and playVideo use these without null checks, so they
   * must only be called after inflation.
   */
  private ImageView imageView;
  private VideoView videoView;
  private WebView webView;

  public MediaView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * 加载图片
   *
   * @param imgUrl    图片地址
   * @param imageFile 图片文件
   */
  public void loadImage(String imgUrl, File imageFile) {
    // A file takes precedence over the URL. If both are absent, nothing is made visible.
    if (imageFile != null) {
      imageView.setVisibility(VISIBLE);
      // 优先从图片文件加载
      Picasso.with(getContext()).load(imageFile).into(imageView, null);
      return;
    }
    if (!TextUtils.isEmpty(imgUrl)) {
      imageView.setVisibility(VISIBLE);
      // 从图片地址加载
      Picasso.with(getContext()).load(imgUrl).into(imageView, null);
    }
  }

  /**
   * 播放视频
   *
   * @param videoFile 视频文件
   */
  public void playVideo(File videoFile) {
    // A missing or nonexistent file leaves the video hidden and unstarted.
    if (videoFile != null && videoFile.exists()) {
      videoView.setVideoPath(videoFile.getAbsolutePath());
      videoView.setVisibility(VISIBLE);
      videoView.start();
    }
  }

  /**
   * 显示GIF动图
   *
   * @param gifFile gif文件
   */
  public void showWebGif(File gifFile) {
    if (gifFile != null && gifFile.exists() && webView != null) {
      try {
        // The file: URL serves as the HTML-encoded img source and as the page's base URL.
        String url = gifFile.toURL().toString();
        webView.setVisibility(VISIBLE);
        // Black, fully opaque (alpha 255) behind the GIF, whereas showWebImageUrl uses white.
        webView.setBackgroundColor(Color.BLACK);
        webView.getBackground().setAlpha(255);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String html =
                "<html><body leftmargin=\"0\" topmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\"><div>"
                        + "<img style=\"-webkit-user-select: none;margin: auto;cursor: zoom-out;\" "
                        + "src=\""
                        + TextUtils.htmlEncode(url)
                        + "\" "
                        + "width=\"100%\" />"
                        + "</div>"
                        + "</body></html>";
        webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
      } catch (MalformedURLException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void showWebImageUrl(String url) {
    if (webView != null) {
      try {
        webView.setVisibility(VISIBLE);
        webView.setBackgroundColor(Color.WHITE);
        webView.getBackground().setAlpha(255);
        webView.invalidate();
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String html =
                "<html><body leftmargin=\"0\" topmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\"><div>"
                        + "<img style=\"-webkit-user-select: none;margin: auto;cursor: zoom-out;\" "
                        + "src=\""
                        + TextUtils.htmlEncode(url)
                        + "\" "
                        + "width=\"100%\" />"
                        + "</div>"
                        + "</body></html>";
        webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
  }

  @Override
  public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
    return false;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    imageView = findViewById(R.id.media_iv);
    GifView gifView = findViewById(R.id.media_gif);
    videoView = findViewById(R.id.media_video);
    boolean webViewInflated = false;
    // Error is caught as well as Exception, so a failure that raises an Error while creating the
    // WebView still falls back to the error layout.
    try {
      LayoutInflater.from(getContext()).inflate(R.layout.app_recommend_media_webview, this, true);
      webViewInflated = true;
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Error error) {
      error.printStackTrace();
    }
    // WebView 无法加载时改用错误提示布局
    if (!webViewInflated) {
      LayoutInflater.from(getContext()).inflate(R.layout.app_recommend_media_error, this, true);
      TextView textView = findViewById(R.id.media_error);
    }
    // If no child has the id media_web_gif, webView stays null and both web methods do nothing.
    webView = (WebView) findViewById(R.id.media_web_gif);
    videoView.setOnPreparedListener(this);
    videoView.setOnCompletionListener(this);
    videoView.setOnErrorListener(this);
    // setOnInfoListener exists on VideoView only from API 17.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      videoView.setOnInfoListener(this);
    }
  }

  @Override
  public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
    return false;
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
  }
}
