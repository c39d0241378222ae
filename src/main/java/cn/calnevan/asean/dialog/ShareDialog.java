/*
 * Builds a centred share dialog that can be cancelled. Its two buttons send a webpage link through
 * the WeChat Open SDK, either to a chat or to Moments, and then close the dialog. The constructor
 * inflates the layout, wires the close button, requests a window with no title and calls init.
 * init builds a default UMWeb and UMImage and attaches the button listener. share builds a
 * WXMediaMessage with a fixed title and description, the download-page address and the app icon as
 * a PNG thumbnail, then tags it with a time-based transaction id and sends it. The title and
 * description setters update the UMWeb built in init, so they rely on init having run.
 */
package cn.calnevan.asean.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.calnevan.asean.R;
import cn.calnevan.asean.util.Const;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private String title = "爱南宁东盟";
    private String cont = "";
    private String url = "";
    private boolean isImage = false;
    private Activity act;
    private LinearLayout mView;
    private UMImage image;
    /**
     * Built in init, so setTitle and setCont can update it straight after construction. setUrl
     * swaps in a new instance built from the current title, description and thumbnail.
     */
    UMWeb web;
    private String sex;


    public ShareDialog(Context context) {
        super(context, R.style.dialog_msg);
        act = (Activity) context;
        mView = (LinearLayout) act.getLayoutInflater().inflate(
                R.layout.dialog_share, null);
        mView.findViewById(R.id.close).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    private void share(int tag) {
        String APP_ID = "YOUR_WECHAT_APP_ID";
        // A new API handle is created and registered on every share call. Nothing is kept between
        // calls.
        IWXAPI api = WXAPIFactory.createWXAPI(act, APP_ID, true);
        api.registerApp(APP_ID);
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link is always the download page under Const.H5_HOST, whatever address was
        // given to setUrl.
        webpage.webpageUrl = Const.H5_HOST + "/mobile/download.html";

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "Enjoy Smart City Now!";
        msg.description = " Register now, enjoy local superior service immediately!" +
                "Use “OneCodeSmartPass” and enjoy metro and BRT trips with preferential price!" +
                " Come for more promotion activities!";

        Bitmap bitmap = BitmapFactory.decodeResource(act.getResources(), R.mipmap.app_icon);
        // Passing true recycles the decoded icon after compression, since the icon is used only
        // here.
        msg.thumbData = bmpToByteArray(bitmap, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("Req"); //transaction字段用与唯一标示一个请求
        req.message = msg;
        // A tag other than 1 or 2 leaves scene unset by this code.
        switch (tag) {
            case 1:
                //到微信好友
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 2:
                //到微信朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        api.sendReq(req);

    }

    //分享结果监听
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(act, " 分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(act, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(act, " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        // Replaces the UMWeb with one for the given address and copies in the current title,
        // description and image.
        web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(cont);//描述
        web.setThumb(image);
    }

    public void setImage(String url) {
        // Glide loads the address into the dialog's image view. The UMImage thumbnail stays
        // unchanged.
        Glide.with(act).load(url).into((ImageView) mView.findViewById(R.id.image));
    }

    public void setTitle(String title) {
        this.title = title;
        // Keeps the field and the current UMWeb in step. A UMWeb built later by setUrl also takes
        // this title.
        web.setTitle(title);//标题
    }

    public String getCont() {
        return cont;
    }

    public void setImageOnly(Bitmap bitmap) {
        // Shows the bitmap in the dialog and makes it the thumbnail for any UMWeb that setUrl
        // builds later. The current UMWeb keeps its previous thumbnail.
        isImage = true;
        ((ImageView) mView.findViewById(R.id.image)).setVisibility(View.VISIBLE);
        ((ImageView) mView.findViewById(R.id.image)).setImageBitmap(bitmap);

        image = new UMImage(act, bitmap);
    }

    public void setCont(String cont) {
        this.cont = cont;
        web.setDescription(cont);//描述
    }

    public String getUrl() {
        return url;
    }

    public void init() {
        web = new UMWeb("http://www.baidu.com");
        image = new UMImage(act, R.mipmap.app_icon);//资源图片
        web.setDescription(cont);//描述
        web.setTitle(title);//标题
        web.setThumb(image);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.btn_wx) {
                    //微信好友
                    share(1);
                } else if (id == R.id.btn_wxfriend) {
                    //微信朋友圈
                    share(2);
                }
                // Any click on either button closes the dialog after share has sent its request.
                dismiss();
            }
        };
        mView.findViewById(R.id.btn_wxfriend).setOnClickListener(listener);
        mView.findViewById(R.id.btn_wx).setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        Window dialogWindow = getWindow();
        dialogWindow.setContentView(mView);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the close button uses this handler, so any call here just dismisses.
        dismiss();
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type. For example, "Req" with a time of
        // 1000 gives "Req1000". A null type gives just the time.
        return (type == null) ? String.valueOf(System.currentTimeMillis() + "") : type + System.currentTimeMillis();
    }

    /**
     * 压缩Bitmap给第三方
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG compression is lossless and ignores the quality value. The bitmap must not already
        // be recycled when this is called.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
