/*
 * Shows a share screen for one image whose URI string arrives in the
 * "PhotoShareActivity_ToShareImageUri" extra. onCreate binds the views, loads a small bitmap of
 * the image and blurs it as the starting preview, then after one second plays an intro: the cover
 * fades out, the preview and ok icon scale and move onto their target views, and the share bar and
 * container animate in. Taps in the share scroll view arrive at onShareItemClick, which dispatches
 * by tag to ShareHelper and usually shows a progress dialog that the callback dismisses through
 * onShareDone. Cancel, home and the back key set a request flag and call navigateAway, which
 * either finishes or clears the caches and returns to MainActivity.
 */
package com.pelbezo.kunicam.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.zaltevan.activity.commonview.ShareHorizentalScrollView;
import com.filter.image.camera.film.polaroid.fuji.R;

import unnamed.BitmapLoader;
import unnamed.CacheManager;
import unnamed.DisplayUtils;
import unnamed.FilterLockUtil;
import unnamed.ImageHolder;
import unnamed.ShareHelper;

public class PhotoShareActivity extends AppBaseActivity implements ShareHorizentalScrollView.OnShareItemClickListener  {
    /**
     * Set by the cancel button or back key (backRequested) and by the home button (nextRequested)
     * just before navigateAway; backRequested is checked first, so if both are true the activity
     * only finishes.
     */
    public boolean backRequested = false;
    public boolean nextRequested = false;
    /**
     * Parsed from the intent extra in readIntentExtras; it stays null when that extra is missing,
     * and every share call then receives null.
     */
    public Uri shareImageUri;
    /**
     * Only overwritten by a non-empty "share_tag" extra, otherwise it stays null.
     */
    public String shareTag;
    public FrameLayout shareButtons;
    public ShareHorizentalScrollView shareScrollView;
    /**
     * Holds the dialog currently shown, if any; it is reset to null after a successful dismiss so
     * the next share can show a new one.
     */
    public ProgressDialog shareProgressDialog;
    /**
     * Starts true; when false the cancel and home buttons do nothing, but the back key in
     * onKeyDown is not gated by it.
     */
    public boolean buttonsEnabled = true;
    public FrameLayout cancelButton;
    public FrameLayout homeButton;
    public FrameLayout tipsLayout;
    public ImageView sharePreviewStart;
    public ImageView previewImage;
    public ImageView coverView;
    public ImageView okIcon;
    public ImageView okEndImage;
    public LinearLayout recyclerContainer;
    public CardView proButton;
    public TextView shareFromText;

    /**
     * 应用模糊效果生成预览图
     * 步骤：
     *   1. 检查位图有效性（非空）
     *   2. 使用BitmapLoader的blur方法应用模糊效果（参数30）
     *   3. 将模糊后的位图设置到sharePreviewStart视图
     *
     */
    private void showBlurredPreview(Bitmap bitmap) {
        // A null bitmap leaves sharePreviewStart without an image; since onCreate sets it to alpha
        // 0, nothing shows in its place.
        if (bitmap != null) {
            // 生成模糊图片
            Bitmap blurred = BitmapLoader.blur(bitmap, 30);
            sharePreviewStart.setImageBitmap(blurred);
        }
    }


    /**
     * 播放入场动画效果
     * 步骤：
     *   1. 播放封面视图动画（渐隐效果）
     *   2. 将预览图和确定按钮移动到目标位置
     *   3. 播放其他界面元素的入场动画
     *
     */
    private void playIntroAnimation() {
        if (coverView != null) {
            runCoverViewAnim(coverView);
        }

        // The blurred preview uses type 2, so it fades in from the alpha 0 set in onCreate while
        // flying onto iv_preview; the ok icon uses type 1 and only moves and scales.
        if (okIcon != null && sharePreviewStart != null) {
            animateToTarget(sharePreviewStart, previewImage, 2);
            animateToTarget(okIcon, okEndImage, 1);
        }

        // Runs even when the views above are null, so the share bar and pro button still appear.
        animateIntroViews();
    }

    /**
     * 静态入口方法：启动PhotoShareActivity展示图片
     * <p>
     * 通过上下文和图片URI创建Intent，传递图片信息并启动分享界面
     * 参数说明：
     * - context：用于启动Activity的上下文
     * - imageUri：待分享图片的URI（如文件路径、内容提供者路径等）
     */
    public static void launchWithImage(Context context, Uri imageUri) {
        // 空值校验：避免空指针异常，若图片URI或上下文为空则直接返回
        if (imageUri == null || context == null) {
            return;
        }

        // 构建意图：传递图片URI到分享Activity
        Intent intent = new Intent(context, PhotoShareActivity.class);
        // The URI travels as a string and is parsed again in readIntentExtras; this key must match
        // the one read there and in onCreate.
        intent.putExtra("PhotoShareActivity_ToShareImageUri", imageUri.toString());

        // 启动分享界面
        context.startActivity(intent);
    }

    /**
     * 处理导航逻辑
     * <p>
     * 根据用户操作类型（返回或下一步）执行相应的页面跳转
     * 1. 如果用户主动返回，则关闭当前Activity
     * 2. 如果用户主动前往下一步，则清理资源并跳转到主页面
     */
    public final void navigateAway() {
        // Back takes precedence over next, and neither flag is cleared afterwards.
        if (backRequested) {
            // 返回上一页：关闭当前Activity
            try {
                System.gc();  // 请求系统垃圾回收
                finish();     // 结束当前Activity
            } catch (ActivityNotFoundException e) {
                Log.e("PhotoShare", e.getMessage());
            }
            return;
        }

        if (nextRequested) {
            // 前往下一页：清理资源并跳转到主页面
            try {
                System.gc();  // 请求系统垃圾回收
                // The cache and the static ImageHolder bitmap are cleared only on this path; the
                // back path leaves them untouched.
                CacheManager cacheManager = CacheManager.instance();
                cacheManager.clear();
                ImageHolder.bitmap = null;  // 清空图片持有者

                // 创建跳转到主页面的意图
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  // 清除目标Activity之上的Activity
                startActivity(intent);
                finish();  // 结束当前Activity
            } catch (ActivityNotFoundException e) {
                Log.e("PhotoShare", e.getMessage());
            }
        }
    }

    // 将源视图缩放并移动到目标视图的位置；animType为2时同时渐显
    public void animateToTarget(final View sourceView, View targetView, int animType) {
        // Any Throwable is caught and printed, so a failing animation never interrupts the rest of
        // the intro.
        try {
            float fromWidth = sourceView.getWidth();
            float fromHeight = sourceView.getHeight();

            float toWidth = targetView.getWidth();
            float toHeight = targetView.getHeight();

            // A view that has not been laid out reports zero size; returning here avoids dividing
            // by zero and leaves the source view where it is, and for type 2 still at alpha 0, so
            // invisible.
            if (fromHeight == 0 || fromWidth == 0 || toHeight == 0 || toWidth == 0) {
                return;
            }

            // Scale factors are target size over source size: a 200x100 source and a 100x50 target
            // give scaleX = scaleY = 0.5.
            PropertyValuesHolder propertyScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, toWidth / fromWidth);
            PropertyValuesHolder propertyScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, toHeight / fromHeight);

            // The view scales about its centre, so its unscaled left edge is shifted by half the
            // width difference and its top edge by half the height difference. For example, a
            // 200px source and a 100px target give scale 0.5 and x = target.x - 50, which lands the
            // visible 100px exactly on the target.
            float nx = targetView.getX() - (sourceView.getWidth() - targetView.getWidth()) / 2;
            PropertyValuesHolder propertyX = PropertyValuesHolder.ofFloat("x", sourceView.getX(), nx);

            // Same centre correction as for x: a 100px-high source and 50px-high target give y =
            // target.y - 25.
            float ny = targetView.getY() - (sourceView.getHeight() - targetView.getHeight()) / 2;
            PropertyValuesHolder propertyY = PropertyValuesHolder.ofFloat("y", sourceView.getY(), ny);

            final PropertyValuesHolder propertyAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);

            ObjectAnimator objectAnimator;
            // Any animType other than 1 or 2 builds the value holders but starts no animation.
            switch (animType) {
                case 1:
                    objectAnimator = ObjectAnimator.ofPropertyValuesHolder(sourceView, propertyScaleX, propertyScaleY,
                            propertyX, propertyY);
                    objectAnimator.setDuration(300);
                    // Every callback of this listener is empty, so type 1 behaves the same as an
                    // animator with no listener.
                    objectAnimator.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                    objectAnimator.start();
                    break;
                case 2:
                    objectAnimator = ObjectAnimator.ofPropertyValuesHolder(sourceView, propertyScaleX, propertyScaleY,
                            propertyX, propertyY, propertyAlpha);
                    objectAnimator.setDuration(300);
                    objectAnimator.start();
                    break;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public final void shareToInstagram() {
        showProgressDialog();
        // Unlike the other channels this passes null as the data argument; the callback dismisses
        // the dialog whatever succeed and dismiss report.
        ShareHelper.shareToInstagram(this, shareImageUri, "sync_instagram", null, shareTag, new ShareHelper.ShareCallback() {
            @Override
            public void onShareResult(boolean succeed, boolean dismiss) {
                onShareDone(PhotoShareActivity.this);
            }
        });
    }

    public final void animateIntroViews() {
        // All four views must exist; if any is null none of the three intro animations run, but
        // the pro button check below still does.
        if ((previewImage != null) && (shareFromText != null) && (shareScrollView != null) && (recyclerContainer != null)) {
            ObjectAnimator.ofFloat(shareFromText, "alpha", 0f, 1f).setDuration(300).start();

            // Alpha is set to 0 at once so the scroll view stays hidden during the 300ms start
            // delay before its 500ms fade-in.
            shareScrollView.setAlpha(0);
            final PropertyValuesHolder propertyAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(shareScrollView, propertyAlpha);
            animator.setDuration(500);
            animator.setStartDelay(300);
            animator.start();

            // Slides the container up from 2000px below to the translation it has now, read when
            // this line runs, over 600ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(recyclerContainer, "translationY", 2000, recyclerContainer.getTranslationY());
            objectAnimator.setDuration(600);
            objectAnimator.start();
        }

        // The pro button starts GONE in onCreate and becomes visible here only when FilterLockUtil
        // reports the filters as locked.
        if (!FilterLockUtil.isUnlocked(this)) {
            proButton.setVisibility(View.VISIBLE);
        }
    }

    public final void showProgressDialog() {
        // An already showing dialog is kept, so repeated share taps never stack dialogs.
        if (shareProgressDialog != null && shareProgressDialog.isShowing()) {
            return;
        }
        // A dialog must not be shown on a finishing activity; any failure while showing it is
        // swallowed, and shareProgressDialog keeps its old value.
        if (!this.isFinishing()) {
            try {
                // The dialog has an empty title and message, so it shows only the spinner.
                shareProgressDialog = ProgressDialog.show(this, "", "");
            } catch (Exception e) {
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_new_photo_share);

        cancelButton = (FrameLayout) findViewById(R.id.btn_cancel);
        homeButton = (FrameLayout) findViewById(R.id.btn_home);
        tipsLayout = (FrameLayout) findViewById(R.id.ly_tips);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                backBtnClicked(v);
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextBtnClicked(v);
            }
        });

        sharePreviewStart = (ImageView) findViewById(R.id.share_preview_start);
        previewImage = (ImageView) findViewById(R.id.iv_preview);
        okEndImage = (ImageView) findViewById(R.id.iv_ok_end);
        coverView = (ImageView) findViewById(R.id.cover_view);
        okIcon = (ImageView) findViewById(R.id.ok_icon);
        shareFromText = (TextView) findViewById(R.id.tv_share_from_PicLayout);

        // Reads the same extra that readIntentExtras parses, passing 200 as the size argument; the
        // loaded bitmap goes through showBlurredPreview.
        BitmapLoader.loadBitmap(getIntent().getStringExtra("PhotoShareActivity_ToShareImageUri"), this, 200, (bitmap) -> {
            showBlurredPreview(bitmap);
        });

        // The start preview is hidden here and only becomes visible through the type-2 fade in
        // animateToTarget.
        sharePreviewStart.setAlpha(0.0f);
        coverView.setVisibility(View.VISIBLE);
        okIcon.setVisibility(View.VISIBLE);

        // After this one-second delay the views have normally been laid out; animateToTarget skips
        // any view whose size is still zero.
        okIcon.postDelayed(() -> {
            // 在延迟后执行的代码
            playIntroAnimation();
        }, 1000);

        shareButtons = (FrameLayout) findViewById(R.id.photo_share_btns);

        shareScrollView = (ShareHorizentalScrollView) findViewById(R.id.tShareScrollView1);
        // Registers this activity as the listener, so taps on share items arrive in
        // onShareItemClick.
        shareScrollView.setmCallback(this);


        shareScrollView.setVerticalScrollBarEnabled(false);
        shareScrollView.setHorizontalScrollBarEnabled(false);
        shareScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        // Must come after shareButtons and tipsLayout are bound, because it changes their
        // visibility.
        readIntentExtras();
        recyclerContainer = (LinearLayout) findViewById(R.id.recylercontainer);

        // Bound after the intro is scheduled, but animateIntroViews reads it only when the delayed
        // intro runs a second later.
        proButton = (CardView) findViewById(R.id.probutton);
        proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreAllLock();
            }
        });
        // Hidden until animateIntroViews decides whether the filters are unlocked.
        proButton.setVisibility(View.GONE);
    }

    public final void dismissProgressDialog() {
        // Once the activity is finishing the dialog is left as it is and the field keeps its
        // value; any exception during dismiss is swallowed.
        if (!this.isFinishing()) {
            try {
                if (shareProgressDialog != null && shareProgressDialog.isShowing()) {
                    shareProgressDialog.dismiss();
                    shareProgressDialog = null;
                }
            } catch (Exception e) {
            }
        }
    }

    public final void readIntentExtras() {
        if (getIntent() != null) {
            String tag = getIntent().getStringExtra("share_tag");
            // An empty tag is ignored, leaving shareTag at its previous value.
            if (tag != null && tag.length() > 0) {
                shareTag = tag;
            }
        }



        final Intent intent = getIntent();
        // Without this extra shareImageUri stays null and the share buttons and tips keep the
        // visibility set in the layout.
        if (intent.getStringExtra("PhotoShareActivity_ToShareImageUri") != null) {
            String imageUriStr = intent.getStringExtra("PhotoShareActivity_ToShareImageUri");
            try {
                shareImageUri = Uri.parse(imageUriStr);
                shareButtons.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.GONE);
                // Stores the URI string under "imageString" in the private "savephotoImageString"
                // preferences; commit writes it synchronously.
                SharedPreferences.Editor savephotoEditor = getSharedPreferences("savephotoImageString", Context.MODE_PRIVATE).edit();
                savephotoEditor.putString("imageString", imageUriStr);
                savephotoEditor.commit();

                // The return skips the catch path; on success the activity keeps running with the
                // share buttons shown and the tips hidden.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while parsing or saving closes the share screen.
                finish();
            }
        }
    }

    /**
     * Every ShareHelper callback ends here; it ignores the result flags and only dismisses the
     * progress dialog.
     */
    public static void onShareDone(PhotoShareActivity activity) {
        activity.dismissProgressDialog();
    }

    public void backBtnClicked(View v) {
        // While buttons are disabled the click leaves both request flags unchanged.
        if (!buttonsEnabled) {
            return;
        }
        backRequested = true;
        navigateAway();
    }

    public void nextBtnClicked(View v) {
        if (!buttonsEnabled) {
            return;
        }
        nextRequested = true;
        navigateAway();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the first event of a held back key is handled; returning true consumes it, so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backRequested = true;
            navigateAway();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 根据分享渠道标识分发分享操作
    @Override
    public void onShareItemClick(final String tag, final Object data) {
        // compareTo equal to zero is an exact string match; a tag matching none of the branches
        // does nothing, and a null tag would throw a NullPointerException.
        if (tag.compareTo("sync_facebook") == 0) {
            showProgressDialog();
            ShareHelper.shareToFacebook(this, shareImageUri, tag, data, shareTag, new ShareHelper.ShareCallback() {
                @Override
                public void onShareResult(boolean succeed, boolean dismiss) {
                    onShareDone(PhotoShareActivity.this);
                }
            });
        } else if (tag.compareTo("sync_twitter") == 0) {
            showProgressDialog();
            ShareHelper.shareToTwitter(this, shareImageUri, tag, data, shareTag, new ShareHelper.ShareCallback() {
                @Override
                public void onShareResult(boolean succeed, boolean dismiss) {
                    onShareDone(PhotoShareActivity.this);
                }
            });
        } else if (tag.compareTo("sync_instagram") == 0) {
            // The installed-app check comes before any dialog, so a missing Instagram app shows
            // only the toast.
            if (!DisplayUtils.isAppInstalled(this, "com.instagram.android")) {
                Toast.makeText(this, getString(R.string.shareInstagramNotInstall), Toast.LENGTH_LONG).show();
                return;
            }
            shareToInstagram();
        } else if (tag.compareTo("sync_tumblr") == 0) {
            showProgressDialog();
            ShareHelper.shareToTumblr(this, shareImageUri, tag, data, shareTag, new ShareHelper.ShareCallback() {
                @Override
                public void onShareResult(boolean succeed, boolean dismiss) {
                    onShareDone(PhotoShareActivity.this);
                }
            });

        } else if (tag.compareTo("sync_sina") == 0) {
            showProgressDialog();
            ShareHelper.shareToSina(this, shareImageUri, tag, data, shareTag, new ShareHelper.ShareCallback() {
                @Override
                public void onShareResult(boolean succeed, boolean dismiss) {
                    onShareDone(PhotoShareActivity.this);
                }
            });
        } else if (tag.compareTo("sync_qqzone") == 0) {
            showProgressDialog();
            ShareHelper.shareToQzone(this, shareImageUri, tag, data, shareTag, new ShareHelper.ShareCallback() {
                @Override
                public void onShareResult(boolean succeed, boolean dismiss) {
                    onShareDone(PhotoShareActivity.this);
                }
            });
        } else if (tag.compareTo("sync_qqweibo") == 0) {
            showProgressDialog();
            ShareHelper.shareToQqWeibo(this, shareImageUri, tag, data, shareTag, new ShareHelper.ShareCallback() {
                @Override
                public void onShareResult(boolean succeed, boolean dismiss) {
                    onShareDone(PhotoShareActivity.this);
                }
            });
        } else if (tag.compareTo("sync_qq") == 0) {
            showProgressDialog();
            ShareHelper.shareToQq(this, shareImageUri, tag, data, shareTag, new ShareHelper.ShareCallback() {
                @Override
                public void onShareResult(boolean succeed, boolean dismiss) {
                    onShareDone(PhotoShareActivity.this);
                }
            });
        } else if (tag.compareTo("sync_moment") == 0) {
            // Moments and WeChat are called without a progress dialog or callback, so there is
            // nothing to dismiss afterwards.
            ShareHelper.shareToMoments(this, shareImageUri);
        } else if (tag.compareTo("sync_wechat") == 0) {
            ShareHelper.shareToWechat(this, shareImageUri);
        } else if (tag.compareTo("sync_whatsapp") == 0) {
            showProgressDialog();
            // WhatsApp is the only callback channel here that is not given shareTag.
            ShareHelper.shareToWhatsApp(this, shareImageUri, tag, data, new ShareHelper.ShareCallback() {
                @Override
                public void onShareResult(boolean succeed, boolean dismiss) {
                    onShareDone(PhotoShareActivity.this);
                }
            });
        } else if (tag.compareTo("sync_more") == 0) {
            // Opens the system chooser with an ACTION_SEND intent carrying the image as a stream,
            // labelled with the app name from the org.wysaid library resources; no progress dialog
            // is shown.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(org.wysaid.library.R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
            shareIntent.setType("image/jpeg");
            startActivity(Intent.createChooser(shareIntent, getResources().getText(org.wysaid.library.R.string.app_name)));
        } else if (tag.compareTo("sync_messenger") == 0) {
            showProgressDialog();
            // Messenger receives only the image URI, without tag, data or shareTag.
            ShareHelper.shareToMessenger(this, shareImageUri, new ShareHelper.ShareCallback() {
                @Override
                public void onShareResult(boolean succeed, boolean dismiss) {
                    onShareDone(PhotoShareActivity.this);
                }
            });
        }
    }

    /**
     * Fades the cover from alpha 1 to 0 over 200ms, then sets it GONE so it no longer takes layout
     * space or touches over the views beneath.
     */
    public void runCoverViewAnim(final View coverView) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(coverView, "alpha", 1f, 0f).setDuration(200);

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.i("PhotoShare", "onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i("PhotoShare", "onAnimationEnd: ");
                coverView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setRepeatCount(0);

        anim.start();
    }
}
