/*
 * Lets the signed-in user edit their profile and pushes each change to the server. init fills the
 * screen from the stored User and copies its sex into the sex field. Nickname edits, a sex pick
 * from SexDialog and a returned country choice each call httpUpdateInfo, which posts nickname,
 * region and sex as JSON and, on success, writes them back into the stored User. A picked and
 * cropped image goes to httpUploadHead as a multipart upload, and the exit button calls httpExit
 * to end the session. Every request sends the stored user's token and language as headers.
 */
package cn.calnevan.asean.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.calnevan.asean.R;
import cn.calnevan.asean.base.BaseHardActivity;
import cn.calnevan.asean.base.https.HttpMap;
import cn.calnevan.asean.base.https.HttpObjectCallback;
import cn.calnevan.asean.base.listener.CustOnClickListener;
import cn.calnevan.asean.dialog.SexDialog;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.CountryUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.User;
import cn.calnevan.ybbframelibrary.models.UserInfo;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.bumptech.glide.Glide;
import com.calnevan.ybbnetlibrary.comm.DeviceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUpdateActivity extends BaseHardActivity  implements CustOnClickListener {

    /**
     * Snapshot of the stored user taken in init; the update and upload callbacks modify it and
     * commit it back through UserUtil.
     */
    User user;
    /**
     * Sex code sent with each update; init shows 0 as nothing, 1 as man and 2 as woman. It is
     * overwritten by init and by each SexDialog choice.
     */
    int sex = 0;

    /**
     * Request code passed to startActivityForResult for CountryActivity; onActivityResult compares
     * the returned result code against it.
     */
    public static int COUNTRY_CODE = 100;

    @Override
    protected int onCreateLayoutId() {
        return R.layout.activity_user_update;
    }

    @Override
    protected void init() {
        user = UserUtil.getUser();

        setText(R.id.nickname, user.getNickname());
        Glide.with(this).load(user.getHeadIconPath()).into(getImageView(R.id.head));

        setTitle(getResources().getString(R.string.text_user_update));
        setOnClickListener(this, R.id.button_picture, R.id.button_sex, R.id.button_exit, R.id.button_country);
        // Shows the raw region first; the block below replaces it with a localized country name
        // whenever a region is set.
        setText(R.id.button_country, user.getRegion());
        if(user.getSex() == 0){
            setText(R.id.button_sex, getResources().getString(R.string.text_user_nothing));
        }
        else if(user.getSex() == 1){
            setText(R.id.button_sex, getResources().getString(R.string.text_user_man));
        }
        else if(user.getSex() == 2){
            setText(R.id.button_sex, getResources().getString(R.string.text_user_woman));
        }
        sex = user.getSex();

        if(user.getRegion() != null) {
            // Language 0 picks the Chinese name from CountryUtil; any other value picks the
            // English one.
            if (user.getLanguage() == 0) {
                setText(R.id.button_country, CountryUtil.getCountryOne(getContext(), user.getRegion()).getName_cn());
            } else {
                setText(R.id.button_country, CountryUtil.getCountryOne(getContext(), user.getRegion()).getName_en());
            }
        }

        getEditText(R.id.nickname).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit sends a full update, one request per keystroke. Clearing
                // the field sends nothing from here.
                if(!s.toString().equals(""))
                    httpUpdateInfo();
            }
        });

    }

    @Override
    public void OnClickListener(View v) {
        switch (v.getId()) {
            case R.id.button_picture:
                openCamera();
                break;
            case R.id.button_sex:
                SexDialog sexPopupWindow = new SexDialog(this){
                    @Override
                    public void chooseSex(String name, int sex) {
                        // Qualified with the outer class because the dialog's parameter shadows
                        // the field. The new code must be stored before httpUpdateInfo reads it.
                        UserUpdateActivity.this.sex = sex;
                        setText(R.id.button_sex, name);
                        httpUpdateInfo();
                    }
                };

                // The list holds two entries, man and woman, so the 0 "nothing" state shown by
                // init is not among them.
                List<String> sexDatas = new ArrayList<>();
                sexDatas.add(getResources().getString(R.string.text_user_man));
                sexDatas.add(getResources().getString(R.string.text_user_woman));

                sexPopupWindow.setData((ArrayList<String>) sexDatas);
                sexPopupWindow.showAsDropDown(v);
                break;
            case R.id.button_exit:

                httpExit();
                break;
            case R.id.button_country:

                // Reuses the inherited mIntent, setting only its target class.
                mIntent.setClass(getContext(), CountryActivity.class);
                startActivityForResult(mIntent, COUNTRY_CODE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 拍照、本地获取照片
     */
    private static final int PERMISSIONS_REQUEST_CALL_CAMERA = 1;
    /**
     * Only the storage grant is checked. When it is missing, both camera and storage are requested
     * and the method returns without opening the gallery.
     */
    public void openCamera() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CALL_CAMERA);
            return;
        }

        // The radio-result event is ignored; the upload starts from the crop callback, which hands
        // over the cropped image as a File.
        RxGalleryFinalApi.getInstance(this)
                .openGalleryRadioImgDefault(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                    }
                }).onCropImageResult(new IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object t) {
                httpUploadHead((File) t);
            }

            @Override
            public boolean isActivityFinish() {
                return true;
            }
        });
    }

    public void httpUpdateInfo(){

        JSONObject jsonObject = new JSONObject();
        // Captured as final so onSuccess stores the exact nickname that was sent, even if the
        // field changes while the request is in flight.
        final String nickname = getTextView(R.id.nickname).getText().toString();
        try {
            jsonObject.put("devID", DeviceUtil.getUniquePsuedoID());
            jsonObject.put("nickname", nickname);
            // Region comes from the stored user rather than the field, so a region committed there
            // since init is sent.
            jsonObject.put("region", UserUtil.getUser().getRegion());
            jsonObject.put("sex", sex);
            jsonObject.put("user_auth", user.getUser_auth());
        } catch (JSONException e) {
            // A JSONException is only logged; the request below still goes out with whatever keys
            // were already put.
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .addHeader("Authorization", UserUtil.getUser().getToken())
                .addHeader("lang", UserUtil.getUser().getLangauge())
                .url(Const.USER_UPDATE_INFO)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new HttpObjectCallback<User>(this) {
            @Override
            public void onSuccess(User data, String msg) {
                user.setNickname(nickname);
                // Copies the stored region into the field, then commits the whole field object.
                // This persists nickname, region, sex and the head icon path returned by the
                // server together.
                user.setRegion(UserUtil.getUser().getRegion());
                user.setSex(sex);
                user.setHeadIconPath(data.getHeadIconPath());
                UserUtil.commitUser(user);
            }

            @Override
            public void onFail(int errorCode, String message) {

            }
        });
    }

    public void httpUploadHead(final File pictrue){
        HttpMap params = new HttpMap(this);

        Map<String, String> maps = new HashMap<>();
        maps.put("Authorization", UserUtil.getUser().getToken());
        maps.put("lang", UserUtil.getUser().getLangauge());
        showWait.show(getResources().getString(R.string.progress_upload));
        // The image goes as the multipart part named "file", keeping its local file name.
        PostFormBuilder formBuilder = OkHttpUtils.post().addFile("file", pictrue.getName(), pictrue).url(Const.USER_UPLOAD_HEAD);
        formBuilder.params(params).headers(maps).build().execute(new HttpObjectCallback<String>(this) {
            @Override
            public void onSuccess(String data, String msg) {
                showWait.dismiss();
                Glide.with(UserUpdateActivity.this).load(pictrue).into(getImageView(R.id.head));

                // Stores the local file path as the head icon path, not a path from the server;
                // init later loads this path with Glide.
                user.setHeadIconPath(pictrue.getPath());
                UserUtil.commitUser(user);
                showToast(msg);
            }

            @Override
            public void onFail(int errorCode, String message) {

                // An error message containing "500" is shown as the head-size toast; any other
                // message is shown as is.
                if(message.contains("500"))
                    showToast(getResources().getString(R.string.toast_head_size));
                else
                    showToast(message);
                showWait.dismiss();
            }
        });
    }

    public void httpExit(){
        final HttpMap params = new HttpMap(this);
        showWait.show(getResources().getString(R.string.progress_exit));
        PostFormBuilder formBuilder = OkHttpUtils.post();
        formBuilder.addHeader("Authorization", UserUtil.getUser().getToken()).
                addHeader("lang", UserUtil.getUser().getLangauge()).url(Const.USER_EXIT).
                params(params).
                build()
                .execute(new HttpObjectCallback<String>(this) {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // Reloads the stored user and clears its id, which is what marks the
                        // session as ended locally; the saved UserInfo and the token go too.
                        User user = UserUtil.getUser();
                        user.setUserid(null);
                        UserUtil.commitUser(user);
                        UserInfo.clearUserInfo(UserUpdateActivity.this);

                        showToast(msg);
                        finish();
                        showWait.dismiss();
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        // On failure nothing is cleared locally, so the session stays and only the
                        // message is shown.
                        showWait.dismiss();
                        showToast(message);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs when the returned result code, not the request code, equals COUNTRY_CODE. The
        // region is read from the stored user rather than from the Intent, then sent with
        // httpUpdateInfo.
        if(resultCode == COUNTRY_CODE){
            User user = UserUtil.getUser();
            if(user.getLanguage() == 0){
                setText(R.id.button_country, CountryUtil.getCountryOne(getContext(), user.getRegion()).getName_cn());
            }
            else
                setText(R.id.button_country, CountryUtil.getCountryOne(getContext(), user.getRegion()).getName_en());
            httpUpdateInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
