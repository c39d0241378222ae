/*
 * Robolectric tests drive the app's ride-code screen end to end: how it is opened, what blocks it,
 * the QR bytes it draws, its offline fallback and renewal, its guide, menu, scanner, clock
 * warning, channel grid, banner and certification dialog. Most tests sign in through Accounts or
 * the login flow, build OneCodeMainActivity, then wait with Ui.until for the fake Server's answers
 * to reach the views. Shown codes are read back by decoding the ImageView's bitmap with ZXing.
 * Offline codes are checked byte by byte against a batch fetched straight from the server and
 * verified with SM2. Server.get().qr state set by a test is restored where it would leak.
 */
package cn.calnevan.asean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.EncryptionTool;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.calnevan.asean.activity.LoginActivity;
import cn.calnevan.asean.activity.WebViewActivity;
import cn.calnevan.asean.qrcode.build.OfflineCodeUtil;
import cn.calnevan.asean.qrcode.build.sm2.SM2;
import cn.calnevan.asean.qrcode.build.sm2.SM2KeyPair;
import cn.calnevan.asean.qrcode.view.CustomScanActivity;
import cn.calnevan.asean.qrcode.view.MoreChannelActivity;
import cn.calnevan.asean.qrcode.view.OneCodeMainActivity;
import cn.calnevan.asean.qrcode.view.OneCodeOrderListActivity;
import cn.calnevan.asean.qrcode.view.SubwayHomeActivity;
import cn.calnevan.asean.support.Accounts;
import cn.calnevan.asean.support.AppTest;
import cn.calnevan.asean.support.Server;
import cn.calnevan.asean.support.Ui;
import cn.calnevan.asean.util.UserUtil;
import cn.calnevan.asean.vo.User;

public class QrCodeJobsTest extends AppTest {

    /**
     * Builds and fully sets up a fresh code screen, then lets 300 ms of queued work run so its
     * first requests and views have settled before a test reads them.
     */
    private static OneCodeMainActivity codeScreen() {
        OneCodeMainActivity screen = Robolectric.buildActivity(OneCodeMainActivity.class).setup().get();
        Ui.settle(300);
        return screen;
    }

    @Test
    public void theCentreButtonOpensTheCodeOnlyForALoggedInUser() throws Exception {
        // An empty User is committed first so the button sees a signed-out state and must route to
        // login; the same button then opens the code screen once Accounts.signedIn() has run.
        UserUtil.commitUser(new User());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_code).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Accounts.signedIn();
        main.findViewById(R.id.button_code).performClick();
        assertEquals(OneCodeMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidOrderOrTheBlacklistShowTheirAlertInsteadOfTheCode() throws Exception {
        User user = Accounts.signedIn();
        // The first flag sends the screen down the order-list branch: its hint button shows, the
        // code image stays the ground-glass placeholder, and the button opens the order list. The
        // second call swaps the flags, and the hint button instead opens a help dialog.
        Server.get().qr.flags(user.getUserid(), true, false);
        OneCodeMainActivity screen = codeScreen();
        Ui.until(() -> screen.findViewById(R.id.qrHintBtn).getVisibility() == View.VISIBLE);
        assertEquals("您有一笔乘车订单未支付，请先完成支付", ((TextView) screen.findViewById(R.id.qrHintTxt)).getText().toString());
        assertEquals(R.mipmap.one_code_qr_ground_glass, shadowOf(((ImageView) screen.findViewById(R.id.oc_qrcode_img)).getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.qrHintBtn).performClick();
        assertEquals(OneCodeOrderListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Server.get().qr.flags(user.getUserid(), false, true);
        OneCodeMainActivity banned = codeScreen();
        Ui.until(() -> "查看帮助".contentEquals(((TextView) banned.findViewById(R.id.qrHintBtn)).getText()));
        banned.findViewById(R.id.qrHintBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** From the app's start, logged in through its login screen, the centre button opens the code screen. */
    private OneCodeMainActivity codeScreenOfALogin() {
        // Goes through the real login screen instead of Accounts.signedIn(), so the button is
        // pressed on the app's own main activity and follow() picks up the code screen it starts.
        logInThroughTheApp();
        app.get().findViewById(R.id.button_code).performClick();
        return follow(app.get(), OneCodeMainActivity.class);
    }

    /** The bytes of the code that the screen shows, as a scanner reads them; null while it shows none. */
    @SuppressWarnings("unchecked")
    private static byte[] codeShown(OneCodeMainActivity screen) {
        Drawable drawable = ((ImageView) screen.findViewById(R.id.oc_qrcode_img)).getDrawable();
        // A drawable built from a resource id is the placeholder, not a generated code, so it
        // counts as no code; any other non-bitmap drawable also counts as none.
        if (!(drawable instanceof BitmapDrawable) || shadowOf(drawable).getCreatedFromResId() > 0) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // PURE_BARCODE tells ZXing the image holds only an upright code, so it skips locating
            // it; BYTE_SEGMENTS is read instead of the text so binary payloads keep their exact
            // bytes.
            Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, true));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The segments are joined in order to give the whole payload; a code with no byte
            // segments, or any decode failure, ends in an AssertionError.
            for (byte[] segment : (List<byte[]>) read.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS)) {
                bytes.write(segment);
            }
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits up to millis for the screen to show a code other than before. */
    private static byte[] nextCode(OneCodeMainActivity screen, byte[] before, long millis) {
        // One-element holder, because the lambda cannot assign a local; it keeps the last code
        // read so the caller gets the one that met the condition.
        byte[][] shown = new byte[1][];
        // Arrays.equals(null, code) is false for any non-null code, so a null before accepts the
        // first code shown.
        Ui.until(() -> (shown[0] = codeShown(screen)) != null && !Arrays.equals(before, shown[0]), millis);
        return shown[0];
    }

    @Test
    public void theCentreButtonShowsTheOnlineCodeThatTheScannerTakesAsARideCode() throws Exception {
        OneCodeMainActivity screen = codeScreenOfALogin();
        // The online payload is 79 bytes (22 + 33 + 24), starting with type byte 0x02 and then the
        // account's first up to 13 characters in ASCII; a 20-character account is compared on its
        // first 13 only.
        byte[] code = nextCode(screen, null, 10_000);
        String account = UserUtil.getUser().getUserid();
        assertEquals(22 + 33 + 24, code.length);
        assertEquals(0x02, code[0]);
        assertEquals(account, new String(code, 1, Math.min(13, account.length()), StandardCharsets.US_ASCII));
        // the panel stands below the title bar, and the refresh line below the code
        Ui.layout(screen);
        assertTrue(screen.findViewById(R.id.constraintLayout5).getTop() >= screen.findViewById(R.id.oc_titleBar).getBottom());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.qrRefresh).getVisibility());
        // Ui.layout gives views real bounds, so the title-bar and overlap checks compare laid-out
        // positions rather than zeros.
        assertFalse(android.graphics.Rect.intersects(Ui.bounds(screen.findViewById(R.id.oc_qrcode_img)), Ui.bounds(screen.findViewById(R.id.qrRefresh))));
        assertEquals(screen.getString(R.string.pay_click_refresh), ((TextView) screen.findViewById(R.id.qrFailTxt)).getText().toString());

        // a ride code scanned: an uncertified user's stored UserInfo ends it there
        org.robolectric.shadows.ShadowToast.reset();
        // ISO-8859-1 maps each byte to one char and back without loss, so the scanner receives
        // exactly the 79 bytes read from the image.
        MetroJobsTest.scan(screen, new String(code, StandardCharsets.ISO_8859_1));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    @Test
    public void aTapEnlargesTheCodeAndBackClosesItBeforeTheScreen() throws Exception {
        OneCodeMainActivity screen = codeScreenOfALogin();
        nextCode(screen, null, 10_000);
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // A tap opens an enlarged copy in the window's decor view; the check compares Bitmap
        // objects, so both views must hold the same bitmap.
        screen.findViewById(R.id.oc_qrcode_img).performClick();
        ImageView big = decor.findViewById(R.id.qr_code);
        assertEquals(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.oc_qrcode_img)).getDrawable()).getBitmap(), ((BitmapDrawable) big.getDrawable()).getBitmap());
        // The first back only removes the enlarged view; the screen is still open, which the later
        // isFinishing checks prove.
        back(screen);
        assertNull(decor.findViewById(R.id.qr_code));
        screen.findViewById(R.id.oc_qrcode_img).performClick();
        // The enlarged view sits as the decor's last child, and a tap on that child closes it just
        // as back does.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        assertNull(decor.findViewById(R.id.qr_code));
        assertFalse(screen.isFinishing());
        back(screen);
        assertTrue(screen.isFinishing());
    }

    private static void back(OneCodeMainActivity screen) {
        // onKeyDown is called directly with a back key-down event, the path the screen's own key
        // handling takes.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void withTheServerDownTheCodeIsSignedFromTheCachedBatchOrFails() throws Exception {
        OneCodeMainActivity screen = codeScreenOfALogin();
        byte[] online = nextCode(screen, null, 10_000);
        // The offline batch is cached per user under a key built from the fixed prefix and the
        // user id; the test waits until the online fetch has stored it before cutting the network.
        SharedPreferences cache = screen.getSharedPreferences("OfflineCodeUtil", Context.MODE_PRIVATE);
        String key = "IdOfflineCode" + UserUtil.getUser().getUserid();
        Ui.until(() -> !cache.getString(key, "").isEmpty());
        letAnswersArrive();

        // Every request now fails with an IOException before reaching the server, so the refresh
        // that follows can only draw on the cached batch.
        OkHttpUtils.initClient(new okhttp3.OkHttpClient.Builder().addInterceptor(chain -> {
            throw new java.io.IOException("the server is down");
        }).build());
        screen.onRefresh(null);
        byte[] code = nextCode(screen, online, 10_000);
        // Type byte 0x01 marks an offline code, unlike 0x02 for online ones.
        assertEquals(0x01, code[0]);
        // The stored string is encrypted, so the batch's field names do not appear in it;
        // decrypting with EncryptionTool gives the JSON back.
        assertFalse(cache.getString(key, "").contains("qrcode"));
        OfflineCodeUtil.OfflineCodeModel batch = com.alibaba.fastjson.JSON.parseObject(
                EncryptionTool.shareEncryptionTool(screen).decrypt(cache.getString(key, "")), OfflineCodeUtil.OfflineCodeModel.class);
        // An offline code is 3 header bytes, the cached entry, a 4-byte time and a 64-byte
        // signature, so the entry is what lies between; for a 171-byte code it is bytes 3 to 102.
        byte[] entry = Arrays.copyOfRange(code, 3, code.length - 4 - 64);
        assertTrue(batch.qrcodes.stream().anyMatch(cached -> Arrays.equals(entry, java.util.Base64.getDecoder().decode(cached.qrcode))));
        // The signature covers every byte before it and is checked against the public key held
        // inside the entry at bytes 22 to 54.
        assertTrue(SM2.Instance().Verify(Arrays.copyOfRange(code, 0, code.length - 64), Arrays.copyOfRange(code, code.length - 64, code.length),
                SM2KeyPair.getEncoded(Arrays.copyOfRange(entry, 22, 55))));

        // With the cache cleared and the network still failing, a new screen has nothing to sign
        // from and shows the failure text with no code.
        OfflineCodeUtil.shareOfflineCodeUtil().clearCache(screen);
        OneCodeMainActivity again = codeScreen();
        Ui.until(() -> again.getString(R.string.text_fail_com).contentEquals(((TextView) again.findViewById(R.id.qrHintTxt)).getText()));
        assertNull(codeShown(again));
    }

    @Test
    public void theCodeRenewsItselfEveryTwentyNineSeconds() throws Exception {
        OneCodeMainActivity screen = codeScreenOfALogin();
        byte[] first = nextCode(screen, null, 10_000);
        long shown = System.currentTimeMillis();
        // Waits up to 40 s for a different code and then only asserts that more than 25 s passed
        // since the first, so a renewal at 29 s fits with room for slack.
        nextCode(screen, first, 40_000);
        assertTrue(System.currentTimeMillis() - shown > 25_000);
    }

    @Test
    public void aManualRefreshShowsANewCodeThenWaitsThreeSeconds() throws Exception {
        OneCodeMainActivity screen = codeScreenOfALogin();
        byte[] first = nextCode(screen, null, 10_000);
        screen.findViewById(R.id.qrRefresh).performClick();
        nextCode(screen, first, 10_000);
        // A second tap right after a refresh is refused with a toast, read from the custom toast
        // view's content text.
        screen.findViewById(R.id.qrRefresh).performClick();
        assertEquals(screen.getString(R.string.code_not_refresh),
                ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.toast_icon_content)).getText().toString());
    }

    @Test
    public void theGuideStepsThroughItsPagesOnce() throws Exception {
        Accounts.signedIn();
        screenGuide();
    }

    private void screenGuide() {
        OneCodeMainActivity screen = codeScreen();
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // The guide is added to the decor view, and each tap advances its image through the three
        // pages before it is removed.
        ImageView guide = decor.findViewById(R.id.guide_logo);
        assertEquals(R.mipmap.pop_ymtc_1, shadowOf(guide.getDrawable()).getCreatedFromResId());
        guide.performClick();
        assertEquals(R.mipmap.pop_ymtc_2, shadowOf(guide.getDrawable()).getCreatedFromResId());
        guide.performClick();
        assertEquals(R.mipmap.pop_ymtc_3, shadowOf(guide.getDrawable()).getCreatedFromResId());
        guide.performClick();
        assertNull(decor.findViewById(R.id.guide_logo));
        // A second code screen shows no guide at all, so the guide appears only on the first
        // opening.
        assertNull(codeScreen().getWindow().getDecorView().findViewById(R.id.guide_logo));
    }

    /** The phone's media store as a screenshot left it. */
    public static class Screenshots extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider ready; it holds no data of its own.
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with the requested columns, so the projection is expected to ask for two: a
            // path in a screenshot folder and an added time in seconds one second ahead of now,
            // which makes the image look just taken.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/Pictures/Screenshots/Screenshot_1.png", System.currentTimeMillis() / 1000 + 1});
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Reports a PNG for every uri; insert, delete and update do nothing.
            return "image/png";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aScreenshotOfTheCodeIsWarnedAgainst() throws Exception {
        Accounts.signedIn();
        // Registered under the media authority, so media queries made by the screen reach this
        // provider instead of an empty store.
        Robolectric.setupContentProvider(Screenshots.class, "media");
        OneCodeMainActivity screen = codeScreen();
        // A change notice on the external images uri is what triggers the screen's query; ten
        // milliseconds of idling lets it read the row and show the warning dialog.
        screen.getContentResolver().notifyChange(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        Ui.idleFor(10);
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(screen.getString(R.string.code_cut_info), ((TextView) warning.findViewById(cn.calnevan.asean.R.id.dialog_message)).getText().toString());
    }

    private static void tapMenuItem(OneCodeMainActivity screen, int position) {
        // Opens the top-right popup through the screen's own click handler, then clicks the
        // popup's content child at the given position, so positions follow the order of the
        // content view's children.
        screen.ivScanOnClick(screen.findViewById(R.id.oc_topRightMenu));
        android.widget.PopupWindow menu = shadowOf(screen.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(position).performClick();
    }

    @Test
    public void theTopRightMenuOpensBillRecordsAndTheScannerWhoseCodeTheScreenHandles() throws Exception {
        Accounts.signedIn();
        OneCodeMainActivity screen = codeScreen();
        // Item 0 opens the bill records; item 1 starts the scanner, and its intent is kept to
        // build the scanner and return its result.
        tapMenuItem(screen, 0);
        assertEquals(OneCodeOrderListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tapMenuItem(screen, 1);
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomScanActivity.class.getName(), scan.getComponent().getClassName());

        // The camera permission and a back-facing camera at index 0 must exist before the scanner
        // is built, or its barcode view has no camera to open.
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        CustomScanActivity scanner = Robolectric.buildActivity(CustomScanActivity.class, scan).setup().get();
        Ui.layout(scanner);
        android.hardware.Camera[] camera = new android.hardware.Camera[1];
        // Waits until the camera is open and reports its flash off, so the toggles that follow
        // start from a known state.
        Ui.until(() -> (camera[0] = camera(scanner)) != null && "off".equals(camera[0].getParameters().getFlashMode()));
        scanner.findViewById(R.id.flash_btn).performClick();
        assertEquals("torch", camera[0].getParameters().getFlashMode());
        scanner.findViewById(R.id.flash_btn).performClick();
        assertEquals("off", camera[0].getParameters().getFlashMode());

        // Gives every media source a 200 ms duration with no preparation delay, so any sound the
        // scanner plays on a hit can complete under Robolectric.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
        android.view.TextureView display = (android.view.TextureView) ((ViewGroup) ((com.journeyapps.barcodescanner.DecoratedBarcodeView)
                scanner.findViewById(R.id.dbv_custom)).getBarcodeView()).getChildAt(0);
        android.graphics.SurfaceTexture texture = new android.graphics.SurfaceTexture(0);
        display.setSurfaceTexture(texture);
        // A surface texture is set and its listener called by hand so the barcode view starts its
        // preview on the texture view.
        display.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, display.getWidth(), display.getHeight());
        byte[] frame = frameShowing("https://example.invalid/scanned", camera[0].getParameters().getPreviewSize());
        // Keeps feeding the same frame as a preview callback until the decoder finds the code and
        // the scanner finishes itself.
        Ui.until(() -> {
            shadowOf(camera[0]).invokePreviewCallback(frame);
            return scanner.isFinishing();
        });
        // Hands the scanner's result back to the code screen as if it had returned, and the screen
        // opens a page with the scanned text as its url extra.
        shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("https://example.invalid/scanned", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));

        CustomScanActivity left = Robolectric.buildActivity(CustomScanActivity.class, scan).setup().get();
        // A fresh scanner closes through its back text as well.
        left.findViewById(R.id.tvBack).performClick();
        assertTrue(left.isFinishing());
    }

    /** A camera preview frame (NV21) with a QR code of text drawn in its middle, half its shorter side wide. */
    private static byte[] frameShowing(String text, android.hardware.Camera.Size size) throws Exception {
        // The code is drawn half the preview's shorter side wide and centred; for a 640x480
        // preview that is a 240-pixel square with its corner at 200, 120.
        int side = Math.min(size.width, size.height) / 2;
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luminance plane followed by half as many bytes of interleaved
        // chroma, so 640x480 needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 0x80 is neutral chroma; the loop below then writes only the luminance plane, 0 for dark
        // modules and 255 for the rest, including the margin.
        Arrays.fill(frame, (byte) 0x80);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - (size.width - side) / 2;
                int cy = y - (size.height - side) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** The camera that the scanner's view opened, once it has. */
    private static android.hardware.Camera camera(CustomScanActivity scanner) {
        // The camera manager is a private field of the library's CameraInstance, read by
        // reflection under its name cameraManager; a missing field or denied access becomes an
        // AssertionError.
        com.journeyapps.barcodescanner.camera.CameraInstance instance = ((com.journeyapps.barcodescanner.DecoratedBarcodeView) scanner.findViewById(R.id.dbv_custom)).getBarcodeView().getCameraInstance();
        try {
            java.lang.reflect.Field manager = instance.getClass().getDeclaredField("cameraManager");
            manager.setAccessible(true);
            return ((com.journeyapps.barcodescanner.camera.CameraManager) manager.get(instance)).getCamera();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aServerClockMoreThanTenSecondsAwayIsWarnedOf() throws Exception {
        Accounts.signedIn();
        try {
            // A 9 s offset stays inside the limit and gives no warning within 700 ms; a 12 s
            // offset in the other direction must bring the warning. The finally block puts the
            // offset back to 0 so later tests see the server's normal clock.
            Server.get().qr.clockOffset = 9_000;
            codeScreen();
            Ui.settle(700);
            assertFalse(clockWarned());
            Server.get().qr.clockOffset = -12_000;
            codeScreen();
            Ui.until(QrCodeJobsTest::clockWarned);
        } finally {
            Server.get().qr.clockOffset = 0;
        }
    }

    private static boolean clockWarned() {
        // Searches every dialog shown so far, not only the latest, since another dialog may open
        // after the clock warning; only a showing dialog whose message text matches counts.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.dialog_message) != null
                && "手机时间不准确，校准手机时间后方可正常使用此功能".contentEquals(((TextView) dialog.findViewById(R.id.dialog_message)).getText()));
    }

    /** The code screen's channel grid, once its five cells are laid out. */
    private static GridView channelGrid(OneCodeMainActivity screen) {
        // Waits for the adapter to hold five cells and then lays out the screen, since getChildAt
        // returns nothing until the grid has built its cell views.
        GridView grid = screen.findViewById(R.id.gridView);
        Ui.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        Ui.layout(screen);
        return grid;
    }

    @Test
    public void theChannelGridOpensEachChannelAndMoreListsThemAll() throws Exception {
        Accounts.signedIn();
        OneCodeMainActivity screen = codeScreen();
        GridView grid = channelGrid(screen);
        assertEquals("地铁", ((TextView) grid.getChildAt(0).findViewById(R.id.oc_grid_txt)).getText().toString());
        assertEquals(screen.getString(R.string.code_more_scenes), ((TextView) grid.getChildAt(4).findViewById(R.id.oc_grid_txt)).getText().toString());
        // Cell 0 opens the subway home screen, cell 1 opens the bus page in the web view at the
        // server's address, and cell 4 opens the full channel list with six rows, where row 2 is
        // the hospital page.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(SubwayHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Server.get().url() + "/h5/channels/bus.html", web.getStringExtra("url"));
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        MoreChannelActivity more = follow(screen, MoreChannelActivity.class);
        android.support.v7.widget.RecyclerView list = more.findViewById(R.id.channel_list);
        Ui.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        Ui.tapRow(more, list, 2);
        assertEquals(Server.get().url() + "/h5/channels/hospital.html", shadowOf(more).getNextStartedActivity().getStringExtra("url"));
    }

    /** Each page of the banner shows an image, and a tap on each opens its banner's link in the web view under its name. */
    static void bannerOpensItsLinks(android.app.Activity screen, com.youth.banner.Banner banner, String key) {
        // Expected pairs of absolute link and name, built from the fake server's adverts whose key
        // matches; a set, so order and duplicates do not matter.
        java.util.Set<String> links = new java.util.HashSet<>();
        for (Map<String, Object> advert : Server.get().qr.adverts) {
            if (key.equals(advert.get("key"))) {
                links.add(Server.get().url() + advert.get("linkurl") + " " + advert.get("name"));
            }
        }
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) banner.getChildAt(0);
        // Lays out on each try because the pager only adds pages once measured; it waits until
        // there is one page per link and every page has an image.
        Ui.until(() -> {
            Ui.layout(screen);
            if (pages.getChildCount() != links.size()) {
                return false;
            }
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (((ImageView) pages.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            Intent web = shadowOf(screen).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            // Each tap should start the web view; its url and title are joined the same way as the
            // expected pairs so the two sets can be compared.
            opened.add(web.getStringExtra("url") + " " + web.getStringExtra("title"));
        }
        assertEquals(links, opened);
    }

    @Test
    public void theCodeScreensBannerShowsItsPagesOnTheFirstBannersColourAndOpensTheirLinks() throws Exception {
        Accounts.signedIn();
        OneCodeMainActivity screen = codeScreen();
        bannerOpensItsLinks(screen, screen.findViewById(R.id.banner), "qrcodehome");
        Ui.layout(screen);
        View banner = screen.findViewById(R.id.banner);
        assertEquals("720x346", banner.getWidth() + "x" + banner.getHeight());
        // The root's background must be a ColorDrawable holding this colour, taken from the first
        // banner.
        assertEquals(android.graphics.Color.parseColor("#1E6FB8"), ((android.graphics.drawable.ColorDrawable) screen.findViewById(R.id.root).getBackground()).getColor());
    }

    @Test
    public void aChannelNeedingCertificationAsksFirstAndCertifyingNowOpensItsPage() throws Exception {
        Accounts.signedIn();
        OneCodeMainActivity screen = codeScreen();
        GridView grid = channelGrid(screen);
        String library = Server.get().url() + "/h5/channels/library.html";
        // From the grid, cell 3 asks for certification, and both the confirm and the cancel button
        // open the library page.
        for (int button : new int[]{R.id.btn_dialog_ok, R.id.btn_dialog_cancel}) {
            grid.performItemClick(grid.getChildAt(3), 3, 3);
            assertEquals(library, certificationAsked(screen, button));
        }
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        MoreChannelActivity more = follow(screen, MoreChannelActivity.class);
        android.support.v7.widget.RecyclerView list = more.findViewById(R.id.channel_list);
        Ui.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        // From the full list, row 3 asks too, but here confirm opens the page while cancel opens
        // nothing.
        Ui.tapRow(more, list, 3);
        assertEquals(library, certificationAsked(more, R.id.btn_dialog_ok));
        Ui.tapRow(more, list, 3);
        assertNull(certificationAsked(more, R.id.btn_dialog_cancel));
    }

    /** The certification dialog shows; its button is tapped; returns the address of the page that opened, if any. */
    private static String certificationAsked(android.app.Activity screen, int button) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the dialog's message, taps the given button, and asserts the dialog has closed
        // whichever button it was before looking for a started page.
        assertEquals("您尚未完成实人认证，暂无法启用此功能，是否要去认证？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        Intent web = shadowOf(screen).getNextStartedActivity();
        return web == null ? null : web.getStringExtra("url");
    }

    @SuppressWarnings("unchecked")
    private static OfflineCodeUtil.OfflineCodeModel batch(User user) throws Exception {
        // Calls the server directly, outside the app, for a batch of three type-01 entries,
        // authorised with the user's token.
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(Server.get().url() + "/qrcode/api/v2/identity/codesv2")
                .header("Authorization", user.getToken())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{\"loginAccount\":\"" + user.getUserid() + "\",\"codeType\":\"01\",\"size\":\"3\"}"))
                .build()).execute();
        Map<String, Object> answer = new Gson().fromJson(response.body().string(), Map.class);
        // The response is parsed into a map, and its data object is written back to JSON and read
        // by fastjson into the app's own model type.
        return com.alibaba.fastjson.JSON.parseObject(new Gson().toJson(answer.get("data")), OfflineCodeUtil.OfflineCodeModel.class);
    }

    private static List<String> offline(OfflineCodeUtil.OfflineCodeModel model) throws Exception {
        List<String> heard = new ArrayList<>();
        // Calls the private offline generator by reflection and records each callback as the code,
        // failed, or net with its code. The list is read straight after invoke, so only callbacks
        // made during the call are seen.
        Method generate = OfflineCodeUtil.class.getDeclaredMethod("generateIdOfflineQrCode", OfflineCodeUtil.OfflineCodeModel.class, OfflineCodeUtil.Callback.class);
        generate.setAccessible(true);
        generate.invoke(OfflineCodeUtil.shareOfflineCodeUtil(), model, new OfflineCodeUtil.Callback() {
            @Override
            public void onQRCodeSuccess(String code) {
                heard.add(code);
            }

            @Override
            public void onQRCodeFailed() {
                heard.add("failed");
            }

            @Override
            public void onNetFailed(int code, String message) {
                heard.add("net " + code);
            }
        });
        return heard;
    }

    @Test
    public void anOfflineCodeIsSignedWithItsEntrysKeyInTheCodesLayout() throws Exception {
        User user = Accounts.signedIn();
        OfflineCodeUtil.OfflineCodeModel model = batch(user);
        assertEquals(3, model.qrcodes.size());
        // Keeps only the middle entry, so the code must be built from that one.
        model.qrcodes = model.qrcodes.subList(1, 2);
        byte[] code = offline(model).get(0).getBytes("ISO-8859-1");
        byte[] entry = java.util.Base64.getDecoder().decode(model.qrcodes.get(0).qrcode);
        assertEquals(3 + entry.length + 4 + 64, code.length);
        assertEquals(1, code[0]);
        // Bytes 1 and 2 are a big-endian length of everything after the header; for a 171-byte
        // code they are 0x00 and 0xA8, that is 168.
        assertEquals(code.length - 3, ((code[1] & 255) << 8) | (code[2] & 255));
        assertTrue(Arrays.equals(entry, Arrays.copyOfRange(code, 3, 3 + entry.length)));
        // Four big-endian bytes of seconds after the entry; masking with 255L keeps each byte
        // unsigned and the sum a long, so a top byte of 0x80 or more stays positive.
        long seconds = ((code[3 + entry.length] & 255L) << 24) | ((code[4 + entry.length] & 255L) << 16) | ((code[5 + entry.length] & 255L) << 8) | (code[6 + entry.length] & 255L);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 5);
        byte[] publicKey = SM2KeyPair.getEncoded(Arrays.copyOfRange(entry, 22, 55));
        byte[] signed = Arrays.copyOfRange(code, 0, code.length - 64);
        byte[] signature = Arrays.copyOfRange(code, code.length - 64, code.length);
        assertTrue(SM2.Instance().Verify(signed, signature, publicKey));
        // Flipping one bit inside the entry must break the signature, proving the check covers the
        // signed bytes.
        signed[5] ^= 1;
        assertTrue(!SM2.Instance().Verify(signed, signature, publicKey));
    }

    @Test
    public void anEmptyBatchGivesNothingAndABrokenEntryFails() throws Exception {
        OfflineCodeUtil.OfflineCodeModel model = batch(Accounts.signedIn());
        List<OfflineCodeUtil.OfflineCodeModel.QRCodes> codes = model.qrcodes;
        model.qrcodes = new ArrayList<>();
        // An empty batch produces no callback at all.
        assertEquals(0, offline(model).size());
        model.qrcodes = codes.subList(0, 1);
        // A 40-byte entry ends before bytes 22 to 54 where the public key is read, and the
        // generator reports failure once.
        model.qrcodes.get(0).qrcode = java.util.Base64.getEncoder().encodeToString(new byte[40]);
        assertEquals(Arrays.asList("failed"), offline(model));
    }
}
