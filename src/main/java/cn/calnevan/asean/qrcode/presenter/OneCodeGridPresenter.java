/*
 * Backs the channel grid on the one-code screen. requestAppChannel fetches the user's channel list
 * over HTTP, install trims it to at most five cells with the last one as a "more" entry, and
 * getView draws each cell. The binding is held weakly and read on every call; install,
 * requestAppChannel and getView return early once it is gone. Until the first list arrives,
 * startLoading spins the refresh icon and hides the grid, and stopLoading reverses that; the
 * refresh area also serves as a retry button, wired in the constructor. The click listener is
 * attached only on the first install, and later installs just swap the list.
 */
package cn.calnevan.asean.qrcode.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnevan.asean.R;
import cn.calnevan.asean.activity.WebViewActivity;
import cn.calnevan.asean.base.https.HttpArrayCallback;
import cn.calnevan.asean.databinding.ActivityOneCodeMainBinding;
import cn.calnevan.asean.qrcode.models.AppChannelModel;
import cn.calnevan.asean.qrcode.view.MoreChannelActivity;
import cn.calnevan.asean.qrcode.view.SubwayHomeActivity;
import cn.calnevan.asean.util.Const;
import cn.calnevan.asean.util.LanguageUtil;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.ybbframelibrary.comm.IconToast;
import cn.calnevan.ybbframelibrary.comm.commTools.CommUtils;
import cn.calnevan.ybbframelibrary.models.UserInfo;
import cn.calnevan.ybbwidgetlibrary.waiget.DynamicColorLabel;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class OneCodeGridPresenter extends BaseAdapter {
    /**
     * Status codes for the value returned by getESSCStatus; the field starts at
     * ESSC_STATUS_NO_INIT (1).
     */
    public static final int ESSC_STATUS_NO_INIT = 1;
    public static final int ESSC_STATUS_INIT = 2;
    public static final int ESSC_STATUS_NO_FIND = 3;
    private WeakReference<ActivityOneCodeMainBinding> wBinding;
    private List<AppChannelModel> mAppChannelModel;
    /**
     * Number of grid cells shown. Position index - 1 (4) holds the "more" entry once the list has
     * at least this many channels.
     */
    private int index = 5;
    private int ESSCStatus = 1;
    private AppChannelModel ESSCModel;

    public AppChannelModel getESSCModel() {
        return ESSCModel;
    }

    public int getESSCStatus() {
        return ESSCStatus;
    }

    public OneCodeGridPresenter(ActivityOneCodeMainBinding binding) {
        wBinding = new WeakReference<>(binding);
        // Tapping the refresh area reruns the request, so it acts as a retry after a failed or
        // empty load.
        wBinding.get().ocMainRefreshScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAppChannel();
            }
        });
    }

    public void startLoading() {
        // Only the first load shows the spinner; once a list is installed, later refreshes keep
        // the current grid on screen.
        if (mAppChannelModel == null) {
            wBinding.get().ocMainRefreshSceneIcon.clearAnimation();
            // Pivot type 1 is relative to the view itself, so the icon spins about its centre. A
            // repeat count of -1 keeps it spinning until clearAnimation is called.
            RotateAnimation animation = new RotateAnimation(0, 360, 1, 0.5f, 1, 0.5f);
            animation.setDuration(500);
            animation.setRepeatCount(-1);
            wBinding.get().ocMainRefreshSceneIcon.startAnimation(animation);
            wBinding.get().ocMainRefreshScene.setVisibility(View.VISIBLE);
            wBinding.get().gridView.setVisibility(View.GONE);
        }
    }

    public void stopLoading() {
        wBinding.get().gridView.setVisibility(View.VISIBLE);
        wBinding.get().ocMainRefreshScene.setVisibility(View.GONE);
        wBinding.get().ocMainRefreshSceneIcon.clearAnimation();
    }

    public void install(List<AppChannelModel> appChannelModels) {
        if (wBinding.get() == null) return;
        int size = appChannelModels.size();

        // The last visible cell is the "more" entry
        if (size >= index) {
            // The list passed in is changed in place. With 7 channels, the blank model goes in at
            // position 4, giving 8 items, and subList(0, 5) keeps channels 0 to 3 plus the blank,
            // so channels 4 to 6 are reached only through the more screen. With exactly 5 channels
            // the fifth is pushed out the same way. With 4 or fewer the list is used as is and no
            // more cell appears.
            appChannelModels.add(index - 1, new AppChannelModel());
            appChannelModels = appChannelModels.subList(0, index);
        }

        // The first install binds this adapter and its click listener. Later installs only replace
        // the list and redraw. The listener reads mAppChannelModel at click time, so it sees the
        // newest list.
        if (mAppChannelModel == null) {
            mAppChannelModel = appChannelModels;
            wBinding.get().gridView.setAdapter(this);

            final Context context = wBinding.get().getRoot().getContext();
            wBinding.get().gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Can match only when the list was padded, since a shorter list has no cell at
                    // this position.
                    if (position == index - 1) {
                        MoreChannelActivity.gotoMoreChannelActivity(wBinding.get().getRoot().getContext());
                    } else 
                        if (mAppChannelModel.get(position).realCert &&
                                UserInfo.userInfo(view.getContext()).getCertificationStatus() == 0) {
                            //需要实名认证
                            IconToast.showAlertAndCancel(view.getContext(), "尚未完成实人认证", "您尚未完成实人认证，暂无法启用此功能，是否要去认证？", "马上认证", 
                                    new DialogInterface.OnClickListener() {
                                // Both dialog buttons dismiss the dialog and open the channel's page.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    CommUtils.loadWebPage(context, mAppChannelModel.get(position).toApplyNew());
                                }
                            }, "暂不认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    CommUtils.loadWebPage(context, mAppChannelModel.get(position).toApplyNew());
                                }
                            });
                        } else if(mAppChannelModel.get(position).channelCode.equals("00")) {
                            //地铁服务
                            Intent intent = new Intent(context,SubwayHomeActivity.class);
                            // The title defaults to appName and is replaced by en_appName when the
                            // user's language is 1.
                            intent.putExtra("title",mAppChannelModel.get(position).appName);
                            if (UserUtil.getUser().getLanguage() == 1) {
                                intent.putExtra("title",mAppChannelModel.get(position).en_appName);
                            }
                            context.startActivity(intent);
                        }
                        else {
                            // The web page gets the channel URL, a title chosen by language as
                            // above, and the user's auth value as token.
                            Intent intent = new Intent(context,WebViewActivity.class);
                            intent.putExtra("url",mAppChannelModel.get(position).url);
                            intent.putExtra("title",mAppChannelModel.get(position).appName);
                            if (UserUtil.getUser().getLanguage() == 1) {
                                intent.putExtra("title",mAppChannelModel.get(position).en_appName);
                            }
                            intent.putExtra("token",UserUtil.getUser().getUser_auth());
                            context.startActivity(intent);
                        }
                }
            });
        } else {
            mAppChannelModel = appChannelModels;
            notifyDataSetChanged();
        }
    }


    public void requestAppChannel() {
        if (wBinding.get() == null) return;
        startLoading();
        final Context context = wBinding.get().getRoot().getContext();
        // Requests the channel list for the current user id, sending the user's token and language
        // as headers.
        OkHttpUtils.get().addHeader("Authorization",UserUtil.getUser().getToken()).addHeader("lang",UserUtil.getUser().getLangauge()).url(Const.QRCODE_APP_CHANNEL + UserUtil.getUser().getUserid()).build().execute(new HttpArrayCallback<AppChannelModel>(context) {
            @Override
            public void onSuccess(List<AppChannelModel> array, String msg) {
                // stopLoading shows the grid either way. An empty result also shows the refresh
                // area again so the user can retry, and install then leaves the grid with zero
                // cells.
                if (array.size() > 0) {
                    stopLoading();
                }else{
                    stopLoading();
                    wBinding.get().ocMainRefreshScene.setVisibility(View.VISIBLE);
                }
                install(array);
            }

            @Override
            public void onFail(int code, String msg) {
                IconToast.showFailMsg(msg,context);

                // On failure the grid is hidden and the refresh area shown without the spinner, so
                // tapping it is the way to retry. A list installed earlier stays in
                // mAppChannelModel.
                wBinding.get().gridView.setVisibility(View.GONE);

                wBinding.get().ocMainRefreshSceneIcon.clearAnimation();
                wBinding.get().ocMainRefreshScene.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getCount() {
        // Caps the cell count at index; for example, 3 channels give 3 cells and a padded list
        // gives 5.
        if (mAppChannelModel.size() <= index) {
            return mAppChannelModel.size();
        }
        return index;
    }

    /**
     * No item objects or ids are exposed; the click listener reads mAppChannelModel directly by
     * position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class ViewHolder {
        ImageView icon;
        TextView text;
        DynamicColorLabel label;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (wBinding.get() == null) {
            return view;
        }
        Context context = wBinding.get().getRoot().getContext();
        ViewHolder holder = null;
        // Holder reuse: a new cell view is inflated and its children are looked up once, then kept
        // in the tag for recycled views.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_item_onecode, viewGroup, false);

            holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.oc_grid_txt);
            holder.icon = (ImageView) view.findViewById(R.id.oc_grid_icon);
            holder.label = (DynamicColorLabel) view.findViewById(R.id.tvLabel);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        AppChannelModel model = mAppChannelModel.get(i);
        Glide.with(context).load(model.icon).into(holder.icon);
        // The label is hidden on every bind, whatever a recycled view showed before.
        holder.label.setVisibility(View.GONE);
        // Models with no statu value get the more-channel artwork as the icon background, behind
        // whatever Glide loads into the image.
        if(TextUtils.isEmpty(model.statu)) {
            holder.icon.setBackground(context.getResources().getDrawable(R.mipmap.more_channel));
        }

        // Regular cells show the channel name by language. The last cell gets its "more scenes"
        // text from English resources only when the language is 1, and otherwise keeps the text
        // already on the view.
        if (i != index - 1) {
            holder.text.setText(model.appName);
            if (UserUtil.getUser().getLanguage() == 1) {
                holder.text.setText(model.en_appName);
            }
        } else {
            if (UserUtil.getUser().getLanguage() == 1) {
                Resources r = LanguageUtil.changeEnRe(context);
                holder.text.setText(r.getText(R.string.code_more_scenes));
            }
        }
        return view;
    }
}
