/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, from which Retrofit builds
 * the implementation at run time. Most methods take the whole address through @Url, so the caller
 * decides the endpoint on each call. The others have fixed paths whose {placeholders} are filled
 * from @Path arguments. Each method returns an unstarted Call that the caller must execute or
 * enqueue. Most responses are parsed into ResponseInfo<T>, while the QR-code methods return the
 * raw body as a String for the caller to parse.
 */
package cn.calnevan.asean.qrcode.build;

import cn.calnevan.asean.qrcode.models.AppChannelModel;
import cn.calnevan.asean.qrcode.models.CheckUserStatusModel;
import cn.calnevan.asean.qrcode.models.IdentityStatusModel;
import cn.calnevan.asean.qrcode.models.MedicalBannerModel;
import cn.calnevan.asean.qrcode.models.NoticeData;
import cn.calnevan.asean.qrcode.models.PayChannelsModel;
import cn.calnevan.asean.qrcode.models.SubwayQRCodeOrderModel;
import cn.calnevan.ybbframelibrary.models.AdData;
import cn.calnevan.ybbframelibrary.models.ApplyData;
import cn.calnevan.ybbframelibrary.models.ApplyNew;
import cn.calnevan.ybbframelibrary.models.OpenScreenAd;
import cn.calnevan.ybbframelibrary.models.PopupInfo;
import cn.calnevan.ybbframelibrary.models.UserInfo;
import cn.calnevan.ybbframelibrary.models.WeatherResult;

import com.calnevan.ybbnetlibrary.net.models.ResponseInfo;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IAppHttp {
    //申请用户账号
    @POST
    Call<ResponseInfo<CheckUserStatusModel>> applyUserAccount(@Url String url);

    //获取广告信息
    @POST
    Call<ResponseInfo<AdData>> getAdvert(@Url String url,@Body RequestBody body);

    //获取天气数据
    @GET
    Call<ResponseInfo<WeatherResult>> getWeather(@Url String url);

    //查询轨道交通服务app编号
    @GET
    Call<ResponseInfo<String>> queryRailtransitAppId(@Url String url);

    //动态获取地铁码收款频道
    @GET
    Call<ResponseInfo<PayChannelsModel>> channels(@Url String url);

    //获取首页悬浮广告服务
    @GET
    Call<ResponseInfo<ApplyNew>> getHomeHoverAdvert(@Url String url);

    //首页弹窗接口
    @GET
    Call<ResponseInfo<PopupInfo>> getHomePopAdvert(@Url String url);

    //获取地铁入口公告
    @GET("/onecode/life/api/v1/notice/list/{scenes}")
    Call<ResponseInfo<List<NoticeData>>> getSubwayNoticeData(@Path("scenes") String scenes);

    //获取地铁入口banner
    @GET
    Call<ResponseInfo<List<MedicalBannerModel>>> getAdvertData(@Url String url);

    //汇聚接口API
    //动态获取地铁码二维
    @POST
    Call<String> getQrCodeResult(@Url String url, @Query("cardType") int cardType);

    /**
     * Returns the unparsed body as a String, like the other code endpoints around it; the caller
     * builds the RequestBody, including its media type.
     */
    @POST
    Call<String> getDynChargeObject(@Url String url, @Body RequestBody body);

    /**
     * Same raw-String contract as getDynChargeObject; the URL and body format come from the
     * caller.
     */
    @POST
    Call<String> getBusQrCodeResult(@Url String url,@Body RequestBody body);

    /**
     * Raw String response; any JSON decoding of the result happens at the call site.
     */
    @POST
    Call<String> onecodeCreate(@Url String url,@Body RequestBody body);

    //动态获取是否显示地铁码
    @POST
    Call<String> getQrCodeVisibleResult(@Url String url);

    //动态获取地铁码二维
    @POST
    Call<String> queryQrcodeByKey(@Url String url, @Body RequestBody body);

    //用户申请服务
    @POST
    Call<ResponseInfo<ApplyData>> queryApplyList(@Url String url, @Body RequestBody body);

    //获取我的申请列表
    @POST
    Call<ResponseInfo<ApplyData>> queryViewApplyList(@Url String url,@Body RequestBody body);

    //查询我的应用列表
    @POST
    Call<ResponseInfo<ApplyNew>> queryMyApp(@Url String url,@Query("filterStatus") boolean filterStatus,@Body RequestBody body);

    //查询健康码广告
    @GET("/mc/api/advert/v1/h5/{key}")
    Call<ResponseInfo<List<MedicalBannerModel>>> queryHealthCardBannerData(@Path("key") String key);

    //用户登录服务
    @POST
    Call<ResponseInfo<ApplyData>> getUserAppLogined(@Url String url, @Body RequestBody body);

    //用户未登录服务列表
    @POST
    Call<ResponseInfo<ApplyData>> getUserAppUnLogin(@Url String url, @Body RequestBody body);

    //保存用户勾选服务
    @POST
    Call<ResponseInfo<Object>> saveUserApp(@Url String url, @Body RequestBody body);

    //查询地铁码支付记录
    @POST
    Call<ResponseInfo<List<SubwayQRCodeOrderModel>>> queryPayRecords(@Url String url, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Retrofit URL-encodes tradeId before inserting it into the path, and a null value makes
     * building the request fail.
     */
    @POST("/onecode/life/api/subway/v1/queryPayRecordDetail/{tradeId}")
    Call<ResponseInfo<SubwayQRCodeOrderModel>> queryPayRecord(@Path("tradeId") String tradeId);

    /**
     * payCode fills the path and trigType is appended as a query parameter; Retrofit omits a null
     * trigType from the query.
     */
    @POST("/onecode/life/api/subway/v1/paySignUrl/{payCode}")
    Call<ResponseInfo<String>> paySignUrl(@Path("payCode") String payCode, @Query("trigType") String trigType);

    //app渠道情况
    @GET("/onecode/life/api/v1/appChannel/situation/{loginAccount}")
    Call<ResponseInfo<List<AppChannelModel>>> appChannel(@Path("loginAccount") String loginAccount);

    // 查询当前身份信息
    @POST
    Call<ResponseInfo<IdentityStatusModel>> identityStatus(@Url String url,@Query("loginAccount") String loginAccount);

    //查询身份对账信息
    @POST
    Call<ResponseInfo<List<SubwayQRCodeOrderModel>>> identityDetails(@Url String url,@Query("channelno") String channelno,@Query("pageNum") int page,@Query("pageSize") int pageSize,@Query("loginAccount") String loginAccount);

    //查询身份对账单详情
    @POST
    Call<ResponseInfo<List<SubwayQRCodeOrderModel>>> identityDetail(@Url String url,@Query("channelno") String channelno,@Query("orderNo") String orderNo,@Query("pageNum") int page,@Query("pageSize") int pageSize,@Query("loginAccount") String loginAccount);

    /**
     * No payload is expected back, so the response data is typed as a bare Object.
     */
    @POST
    Call<ResponseInfo<Object>> setUpTaskItem(@Url String url, @Body RequestBody body);

    /**
     * Same response type as applyUserAccount, but this call posts a caller-built body.
     */
    @POST
    Call<ResponseInfo<CheckUserStatusModel>> checkUserStatus(@Url String url, @Body RequestBody body);

    /**
     * The response carries a UserInfo model, parsed the same way as the other ResponseInfo calls.
     */
    @POST
    Call<ResponseInfo<UserInfo>> updateUserInfo(@Url String url, @Body RequestBody body);


    /**
     * The only input is the URL; nothing is sent in the body and no result data is expected.
     */
    @POST
    Call<ResponseInfo<Object>> oneKeyAllpyCards(@Url String url);

    //查询开屏广告
    @GET("/mc/api/advert/v1/openScreen/{key}")
    Call<ResponseInfo<OpenScreenAd>> getAdvertV2(@Path("key") String key, @Query("hashcode") String hashCode);

    //广告上报
    @POST
    Call<ResponseInfo<Object>> notifyupdate(@Url String url, @Body RequestBody body);

    /**
     * Has no parameters, so any user context must travel in request headers added outside this
     * interface.
     */
    @POST("/onecode/life/api/subway/v1/cmbSignPay")
    Call<ResponseInfo<String>> ywtSignPay();

    /**
     * A fixed-path POST with no body and an untyped result.
     */
    @POST("/onecode/life/api/subway/v1/cmbUnBindCard")
    Call<ResponseInfo<Object>> ywtUnBindCard();

    /**
     * payProtocalNo is URL-encoded into the path, and the result arrives as a String inside
     * ResponseInfo.
     */
    @POST("/onecode/life/api/subway/v1/resetDefaultPayContract/{payProtocalNo}")
    Call<ResponseInfo<String>> resetDefaultPayContract(@Path("payProtocalNo") String payProtocalNo);

    /**
     * Follows the same path pattern as resetDefaultPayContract, differing only in the endpoint.
     */
    @POST("/onecode/life/api/subway/v1/cancelPayContract/{payProtocalNo}")
    Call<ResponseInfo<String>> cancelPayContract(@Path("payProtocalNo") String payProtocalNo);
}
