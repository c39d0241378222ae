/*
 * Static helpers built on Android's PackageManager and a few views. They read the name, package,
 * version, signature and meta-data of an installed package or of an APK file on disk. They also
 * report which packages are installed, which are launchers and which are system apps, start apps,
 * browsers and the installer, and do small file, bitmap and ID jobs. Every APK file read goes
 * through getPackageArchiveInfo and then points the ApplicationInfo's source paths at the file, so
 * that labels and resources load from it. Two static lists cache launcher and category query
 * results for the life of the process, and both install paths build their URI with apkUri.
 */
package cn.calnevan.ybbutilslibrary.commTools;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.calnevan.lovenanning.ybblibrary.comm.commTools.tool.EncryptionTool;

/**
 * 安卓编程相关工具类
 */
public class DroidUtils {
    /**
     * Cache of home-screen package names, filled on the first isPackageIsLauncher call and then
     * kept for the process; it stays null, and so is queried again, while no home activity is
     * found.
     */
    private static List<String> launchers;
    /**
     * Cache of the activities matched by the category queries in checkPackageIsDisableGategory; it
     * is filled once and never refreshed, so packages installed later are not seen.
     */
    private static List<ResolveInfo> categoryActivities;

    /**
     * APK软件包信息
     *
     * @param apkFile 安装包
     * @param getInfo 软件中获取的信息 0：应用名字，1：包名，2：版本号，3：图标（默认不获取图标）
     */
    public static boolean apkInfo(String apkFile, Context context, String[] getInfo) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Null when the file can't be parsed as an APK, which makes the method return false
            // without writing to getInfo.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFile, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;

                //修正应用程序路径
                appInfo.sourceDir = apkFile;
                // These paths give the archive's ApplicationInfo a source to load resources from,
                // so getApplicationLabel reads the label stored in the APK itself.
                appInfo.publicSourceDir = apkFile;

                String appName = packageManager.getApplicationLabel(appInfo).toString();//得到应用名
                String packageName = appInfo.packageName; //得到包名
                String version = packageInfo.versionName; //得到版本信息
                // Writes happen only when both the name and the package are non-empty; getInfo
                // needs at least three slots, or the write throws, is caught and the method
                // returns false.
                if (!appName.equals("") && !packageName.equals("")) {
                    getInfo[0] = appName;
                    getInfo[1] = packageName;
                    getInfo[2] = version;
                    if (getInfo.length >= 4) {//图标
                        // The icon is stored as its resource id in decimal text, e.g. id 123
                        // becomes "123"; it is an id inside the APK, not image data.
                        getInfo[3] = "" + appInfo.icon;
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception x) {
            x.printStackTrace();
        }
        return false;
    }

    /**
     * 检测包是否安装(全匹配)
     *
     * @param context
     * @param packName
     * @return
     */
    public static boolean isInstalled(Context context, String packName) {
        // Walks the full installed list with an exact, case-sensitive match; checkPackageInstalled
        // asks for the one package directly instead.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (PackageInfo pi : pinfo) {
            if (pi.packageName.equals(packName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param nLimitMBSize 限制大于多少MB
     * @return null 表示没有找到
     * 0：大小,1:应用名字,2:包名
     */
    public static String[] getLargeSizeApp(Context pContext, int nLimitMBSize) {

        try {
            PackageManager packageManager = pContext.getPackageManager();

            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> lResolveInfo = packageManager.queryIntentActivities(intent, 0);

            // Slot 0 holds the size in whole MB as text, slot 1 the label and slot 2 the package
            // name; the array is returned only once a match has filled it.
            String[] arrayApp = new String[]{"0", "", ""};
            // Scans launcher activities from last to first and stops at the first user app whose
            // APK is large enough, so the result is that app, not the largest one.
            for (int i = lResolveInfo.size() - 1; i >= 0; --i) {
                ResolveInfo info = lResolveInfo.get(i);
                //过滤系统app
                if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                        (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                    continue;
                String sourceDir = info.activityInfo.applicationInfo.publicSourceDir;
                // Counts only the base APK, truncated to whole megabytes: 15,728,640 bytes / 1024
                // / 1024 = 15, so a 15.9 MB file counts as 15.
                int nSize = Integer.valueOf((int) new File(sourceDir).length()).intValue() / 1024 / 1024;
                // With a limit of 0 every user app qualifies, so the first one scanned is
                // returned.
                if (nSize >= nLimitMBSize) {
                    arrayApp[0] = "" + nSize;
                    arrayApp[1] = info.activityInfo.applicationInfo.loadLabel(packageManager).toString();
                    arrayApp[2] = info.activityInfo.applicationInfo.packageName;
                    return arrayApp;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 下载完成后查看是否完成下载,如果完成下载则直接进行安装
     */
    public static boolean isApkDownload(Context context, String NeedDownloadApkName, String saveDirName) {
        // 先查找apk安装包是否已经存在本地了。如果存在，则直接安装，不需要重下
        String localSaveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + saveDirName;
        // saveDirName is appended to the external storage root with no separator, so it needs a
        // leading slash: "/dl" and "a.apk" give <root>/dl/a.apk.
        File apkFile = new File(localSaveDir + "/" + NeedDownloadApkName);
        if (apkFile.exists()) {
            // Starts the installer as a side effect; true only means the file was found, not that
            // installation took place.
            installAPk(context, apkFile.getAbsolutePath());
            return true;
        } else return false;
    }


    /**
     * 获取APK的签名信息
     *
     * @param apkFile APK文件信息
     * @param context 上下文
     * @return
     */
    public static String apkSignInfo(String apkFile, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFile, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;

                //修正应用程序路径
                appInfo.sourceDir = apkFile;
                appInfo.publicSourceDir = apkFile;

                // Only the first signer is returned, as the hex text from toCharsString, which is
                // the same form packageSignInfo gives, so an APK's signature can be compared with
                // an installed package's.
                return packageInfo.signatures[0].toCharsString();
            }
            return "";
        } catch (Exception x) {
            x.printStackTrace();
        }
        return "";
    }


    /**
     * 取得APK的版本号
     *
     * @param apkFile
     * @param context
     * @return
     */
    public static int apkVerCode(String apkFile, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFile, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;

                //修正应用程序路径
                appInfo.sourceDir = apkFile;
                appInfo.publicSourceDir = apkFile;

                String appName = packageManager.getApplicationLabel(appInfo).toString();//得到应用名
                String packageName = appInfo.packageName; //得到包名
                // -1 stands both for an unreadable file and for a blank name or package, so
                // callers can't tell the two apart.
                if (!appName.equals("") && !packageName.equals("")) {
                    return packageInfo.versionCode;
                }
            }
            return -1;
        } catch (Exception x) {
            x.printStackTrace();
        }
        return -1;
    }

    /**
     * @param context
     * @param packageName
     * @return 如果存在则返回true
     */
    public static boolean checkPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        // NameNotFoundException is swallowed and leaves packageInfo null, which is the
        // not-installed answer.
        return packageInfo != null;
    }

    /**
     * 查看包信息（版本，标识）
     *
     * @param context
     * @param packageName
     * @param getInfo              0：包名，1：版本号，2：版本名字，3：标签（非必须，效率不高）
     * @return
     */
    public static boolean packageVerInfo(Context context, String packageName, String[] getInfo) {
        PackageManager pm = null;
        PackageInfo packageInfo = null;
        try {
            pm = context.getPackageManager();
            // A missing package throws here and the catch returns false; getInfo needs at least
            // three slots, and a shorter array throws only after the earlier slots are written.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            getInfo[0] = packageName;
            getInfo[1] = "" + packageInfo.versionCode;
            getInfo[2] = packageInfo.versionName;
            // The label is loaded only when a fourth slot exists, because loadLabel has to read
            // the app's resources.
            if (getInfo.length >= 4) {
                if (packageInfo.applicationInfo != null) {
                    getInfo[3] = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                }
            }
        } catch (Exception e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 获取签名信息
     *
     * @param context
     * @param packageName
     * @return
     */
    public static String packageSignInfo(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // First signer only, as hex text; a missing package logs and gives an empty string.
            return packageInfo.signatures[0].toCharsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据包名启动应用
     */
    public static boolean launchAppByPackage(Context cxt, String packname) {
        // Null when the package isn't installed or has no launcher activity, which gives false
        // without starting anything.
        Intent LaunchIntent = cxt.getPackageManager().getLaunchIntentForPackage(packname);
        if (LaunchIntent != null) {
            cxt.startActivity(LaunchIntent);
            return true;
        }
        return false;
    }

    public static boolean checkHasPermission(Context pContext, String permission) {
        PackageManager localPackageManager = pContext.getPackageManager();
        // Checks the permission against the calling app's own package name.
        return localPackageManager.checkPermission(permission, pContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static void openBrowser(Context pContext, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Lists every activity that can view the URL; when there is at least one, the intent is
        // pinned to the last one so the system chooser is skipped. With none, the intent stays
        // implicit and startActivity throws ActivityNotFoundException.
        List<HashMap<String, String>> browser = getAllBrowser(pContext, intent);
        if (browser != null) {
            if (browser.size() > 0) {
                // Each map holds a single entry from package name to activity class name, so the
                // key helper returns that package and the get returns its class.
                intent.setClassName(getBrowserPackageNameByKey(browser.get(browser.size() - 1)),
                        browser.get(browser.size() - 1).get(getBrowserPackageNameByKey(browser.get(browser.size() - 1))));
            }
        }
        pContext.startActivity(intent);
    }

    private static String getBrowserPackageNameByKey(HashMap<String, String> browser) {
        // Returns the first key, or an empty string for an empty map; callers pass single-entry
        // maps, so the first key is the only one.
        String result = "";
        for (Map.Entry<String, String> entry : browser.entrySet()) {
            result = entry.getKey();
            break;
        }

        return result;
    }

    // 获取所有浏览器
    private static List<HashMap<String, String>> getAllBrowser(Context pContext, Intent intent) {
        // Collects every activity that resolves the given intent, one map per activity, in the
        // order queryIntentActivities returns them.
        List<HashMap<String, String>> browserList = new ArrayList<HashMap<String, String>>();
        PackageManager packageManager = pContext.getPackageManager();

        List<ResolveInfo> localInfoList = packageManager
                .queryIntentActivities(intent, 0);
        if (localInfoList != null && localInfoList.size() > 0) {
            for (ResolveInfo resolveInfo : localInfoList) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                browserList.add(map);
            }
        }
        return browserList;
    }

    public static void installAPk(Context pContext, String localSaveApkFilePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the installer; the read grant lets the
        // installer open the content URI that apkUri returns on Android 7 and later.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri(pContext, localSaveApkFilePath),
                "application/vnd.android.package-archive");
        pContext.startActivity(intent);
    }

    /**
     * From Android 7 a file leaves the app only as a content URI, here the app's FileProvider's
     * (authority: the package name + ".fileprovider"); before it, as a file URI.
     */
    private static Uri apkUri(Context pContext, String apkFile) {
        // getUriForFile throws unless a provider with this authority is declared in the manifest
        // and its paths cover the file.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(pContext, pContext.getPackageName() + ".fileprovider", new File(apkFile))
                : Uri.parse("file://" + apkFile);
    }

    /**
     * 获取所有Launcher包名
     */

    public static List<String> getAllLauncherPackageNames(Context pContext) {
        // A local list that shadows the launchers field; only isPackageIsLauncher stores into the
        // field.
        List<String> launchers = new ArrayList<String>();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY keeps only home activities that also declare the default category.
        List<ResolveInfo> pkgs = pContext.getPackageManager().queryIntentActivities(launcherIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : pkgs) {
            launchers.add(info.activityInfo.packageName);
        }
        // An empty result becomes null, so callers have to check for null rather than for
        // emptiness.
        if (launchers.size() == 0) {
            launchers = null;
        }
        return launchers;
    }

    /**
     * Answers from the cached launchers list, so it matches only packages whose home activity was
     * found on first use.
     */
    public static boolean isPackageIsLauncher(Context pContext, String packageName) {
        try {
            // The query runs until it returns a non-null list; after that the cached list is
            // reused and launchers installed later are not seen.
            if (launchers == null) {
                launchers = getAllLauncherPackageNames(pContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (launchers != null && launchers.size() > 0) {
            for (int i = 0; i < launchers.size(); ++i) {
                String pkgName = launchers.get(i);
                // Exact, case-sensitive match; a null packageName throws NullPointerException here
                // whenever the list is non-empty.
                if (packageName.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getCurrentLauncherPackageName(Context pContext) {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        // With several home apps and no default chosen, resolution yields the system chooser,
        // whose package is "android"; that case and a missing activity both give null.
        ResolveInfo result = pContext.getPackageManager().resolveActivity(launcherIntent, 0);

        if (result.activityInfo == null)
            return null;
        else {
            if (result.activityInfo.packageName.equals("android")) {
                return null;
            }

            return result.activityInfo.packageName;
        }
    }

    /**
     * 判断包名是否在主屏幕及常用应用分类的匹配结果中
     */
    public static boolean checkPackageIsDisableGategory(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        // Built on the first call only; later calls reuse the list, so the set is fixed for the
        // process.
        if (categoryActivities == null) {
            // An activity matches an intent only when it has every category of it, so each
            // category is asked for alone.
            categoryActivities = new ArrayList<>();
            for (String category : new String[]{Intent.CATEGORY_HOME, Intent.CATEGORY_APP_CONTACTS, Intent.CATEGORY_APP_EMAIL,
                    Intent.CATEGORY_APP_GALLERY, Intent.CATEGORY_APP_MAPS, Intent.CATEGORY_APP_MESSAGING}) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(category);
                // An activity in more than one of these categories is added once per category; the
                // duplicates don't change the yes/no answer.
                categoryActivities.addAll(pm.queryIntentActivities(i, 0));
            }
        }
        boolean mark = false;
        // Scans every entry without stopping at a match; the result is only whether any entry's
        // package equals packagename.
        for (int j = 0; j < categoryActivities.size(); j++) {
            ActivityInfo ai = categoryActivities.get(j).activityInfo;
            String pkgName = ai.applicationInfo.packageName;
            if (pkgName.equals(packagename)) {
                mark = true;
            }
        }
        return mark;
    }

    /**
     * 判断是否系统应用
     */
    public static boolean isSystemApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * 判断是否系统应用(自更新)
     */
    public static boolean isSystemUpdateApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * 判断是否用户自己下载的应用
     */
    public static boolean isUserApp(PackageInfo pInfo) {
        // True only when neither the system flag nor the updated-system flag is set.
        return !isSystemApp(pInfo) && !isSystemUpdateApp(pInfo);
    }

    /**
     * 判断是否系统应用
     */
    public static boolean isSystemApp(Context pContext, String pkg) {
        PackageInfo pInfo = null;
        try {
            // A missing package logs and returns false, so unknown packages count as non-system.
            pInfo = pContext.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * 判断是否系统应用(自更新)
     */
    public static boolean isSystemUpdateApp(Context pContext, String pkg) {
        PackageInfo pInfo = null;
        try {
            pInfo = pContext.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * 判断是否用户自己下载的应用
     */
    public static boolean isUserApp(Context pContext, String pkg) {
        PackageInfo pInfo = null;
        try {
            // Unlike the PackageInfo overload, lookup failures return true here, so a missing
            // package counts as a user app.
            pInfo = pContext.getPackageManager().getPackageInfo(pkg, 0);
            if (pInfo != null && pInfo.applicationInfo != null) {
                String appName = pInfo.applicationInfo.loadLabel(pContext.getPackageManager()).toString();
                // Apps whose label contains the browser word count as user apps before any flag
                // check, even when they carry a system flag.
                if (isOpenSysApp(appName)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return !isSystemApp(pInfo) && !isSystemUpdateApp(pInfo);
    }

    /**
     * 过滤异常情况:App未加入自更新标签
     *
     * @param title
     * @return true 表示为异常应用
     */
    private static boolean isOpenSysApp(String title) {
        // A plain substring test on the label, so the result depends on the label containing that
        // exact word in the device's language.
        if (title.contains("浏览器")) {
            return true;
        }
        return false;
    }

    /**
     * 获取META-DATA
     *
     * @param pContext
     * @param Key
     * @return
     */
    public static String getMetaData(Context pContext, String Key) {
        // Reads from the calling app's own package.
        return getMetaData(pContext, pContext.getPackageName(), Key);
    }

    /**
     * 获取META-DATA
     *
     * @param pContext
     * @param Key
     * @return
     */
    public static String getMetaData(Context pContext, String packageName, String Key) {
        try {
            ApplicationInfo appInfo = pContext
                    .getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);
            // metaData is null when the package declares no meta-data, and the
            // NullPointerException that follows is caught and gives an empty string; getString
            // also returns null for a non-string value such as an integer, which likewise ends as
            // "".
            String content = appInfo.metaData.getString(Key);
            if (content == null)
                content = "";
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取META-DATA
     *
     * @param apkFile APK文件信息
     * @param pContext
     * @param Key
     * @return
     */
    public static String getMetaDataInApk(String apkFile, Context pContext, String Key) {
        try {
            PackageManager packageManager = pContext.getPackageManager();
            // GET_META_DATA is what makes the archive's metaData bundle get filled.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFile, PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;

                //修正应用程序路径
                appInfo.sourceDir = apkFile;
                appInfo.publicSourceDir = apkFile;
                // Same empty-string rules as getMetaData: no meta-data, a missing key or a
                // non-string value all end as "".
                String content = appInfo.metaData.getString(Key);
                if (content == null)
                    content = "";
                return content;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Channel value read from a fixed meta-data key of the app itself.
     */
    private static String getChannel(Context pContext) {
        return getMetaData(pContext, "UMENG_CHANNEL");
    }

    private static String getChannel(Context pContext, String packageName) {
        return getMetaData(pContext, packageName, "UMENG_CHANNEL");
    }

    private static String getChannelInApk(Context pContext, String apkFile) {
        return getMetaDataInApk(apkFile, pContext, "UMENG_CHANNEL");
    }

    /**
     * 获取包内渠道信息
     *
     * @param pContext
     * @return
     */
    public static String getVirtualChannelKeyInApk(Context pContext, String apkFile) {
        // A null or empty channel falls back to the UUID built from all of the APK's meta-data,
        // which is itself empty only when the APK can't be read or has no meta-data.
        String key = getChannelInApk(pContext, apkFile);
        if (key == null || key.equals("")) {
            key = getIdByXMLMetaDataInApk(apkFile, pContext);
        }

        return key;
    }

    public static String getVirtualChannelKey(Context pContext, String packageName) {
        // Same fallback as the APK version, but read from the installed package named here.
        String key = getChannel(pContext, packageName);
        if (key == null || key.equals("")) {
            key = getIdByXMLMetaData(pContext, packageName);
        }

        return key;
    }

    /**
     * 获取虚拟渠道的key
     *
     * @return
     */
    public static String getVirtualChannelKey(Context pContext) {
        return getVirtualChannelKey(pContext, pContext.getPackageName());
    }

    /**
     * 获取渠道标识
     *
     * @param pContext
     * @return
     */
    public static String getVirtualChannelAndSignInfKey(Context pContext) {
        String key = "";
        try {
            // The channel key and the signature text are joined and passed to EncoderByMd5; if
            // either part is empty the other goes in alone, and any exception gives an empty key.
            key = getVirtualChannelKey(pContext, pContext.getPackageName()) + packageSignInfo(pContext, pContext.getPackageName());
            key = EncryptionTool.EncoderByMd5(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return key;
    }

    public static String getIdByXMLMetaData(Context pContext, String packageName) {
        try {
            String id = "";
            ApplicationInfo appInfo = pContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Appends each key followed by its value's toString, in the order keySet yields them,
            // and a null value adds only its key: keys a=1 and b=x give "a1bx". With no meta-data
            // the bundle is null, this throws and the method returns "".
            for (String str : appInfo.metaData.keySet()) {
                id += str;
                Object value = appInfo.metaData.get(str);
                if (value != null) {
                    id += value.toString();
                }
            }

            // nameUUIDFromBytes hashes the string into a version-3 UUID, so the same meta-data
            // always gives the same ID; the bytes use the platform default charset.
            UUID uuid = UUID.nameUUIDFromBytes(id.getBytes());
            return uuid.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取包内渠道信息
     *
     * @param apkFile
     * @param pContext
     * @return
     */
    public static String getIdByXMLMetaDataInApk(String apkFile, Context pContext) {
        try {
            String id = "";
            PackageManager packageManager = pContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFile, PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;

                //修正应用程序路径
                appInfo.sourceDir = apkFile;
                appInfo.publicSourceDir = apkFile;
                // Derives the ID the same way as getIdByXMLMetaData, but from the archive's
                // meta-data.
                for (String str : appInfo.metaData.keySet()) {
                    id += str;
                    Object value = appInfo.metaData.get(str);
                    if (value != null) {
                        id += value.toString();
                    }
                }

                UUID uuid = UUID.nameUUIDFromBytes(id.getBytes());
                return uuid.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 检测是否存在360卫士
     *
     * @param pContext
     * @return true 存在
     */
    public static boolean checkInstalled_360(Context pContext) {
        // True if either of the two listed package names is installed; each check is a direct
        // package lookup.
        return checkPackageInstalled(pContext, "com.qihoo360.mobilesafe") || checkPackageInstalled(pContext, "com.qihoo360.mobilesafe.su");
    }

    /**
     * 检测是否存在百度手机卫士
     *
     * @param pContext
     * @return true 存在
     */
    public static boolean checkInstalled_baiduws(Context pContext) {
        return checkPackageInstalled(pContext, "cn.opda.a.phonoalbumshoushou");
    }

    /**
     * 检测是否存在LBE安全大师
     *
     * @param pContext
     * @return true 存在
     */
    public static boolean checkInstalled_LBE(Context pContext) {
        return checkPackageInstalled(pContext, "com.lbe.security") || checkPackageInstalled(pContext, "com.lbe.epayguard");
    }

    /**
     * 检测金山毒霸
     *
     * @param pContext
     * @return true 存在
     */
    public static boolean checkInstalled_jinshan(Context pContext) {
        return checkPackageInstalled(pContext, "com.ijinshan.duba") || checkPackageInstalled(pContext, "com.ijinshan.mguard");
    }

    /**
     * 检测是否存在腾讯手机管家
     *
     * @param pContext
     * @return true 存在
     */
    public static boolean checkInstalled_tecent(Context pContext) {
        return checkPackageInstalled(pContext, "com.tencent.qqpimsecure");
    }

    /**
     * 检测是否存在iqoo安全应用
     *
     * @param pContext
     * @return true 存在
     */
    public static boolean checkInstalled_iqoo(Context pContext) {
        return checkPackageInstalled(pContext, "com.iqoo.secure");
    }

    /**
     * 检测某个列表安装包是否存在
     *
     * @param pContext
     * @param packageName 根据“,”分割
     * @return true 存在
     */
    public static boolean checkPackageListInstalled(Context pContext, String packageName) {
        // Names are not trimmed, so "a, b" looks up " b" with its leading space; the first
        // installed name ends the search with true.
        String[] packList = packageName.split(",");
        if (packList == null) {
            return false;
        }
        for (int i = 0; i < packList.length; i++) {
            if (checkPackageInstalled(pContext, packList[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取应用列表
     *
     * @param pContext
     * @param maxCount 最多返回几条，格式为（应用名字，包名）;
     * @return
     */
    public static String getAppList(Context pContext, int maxCount) {
        String listInfo = "";
        try {
            PackageManager packageManager = pContext.getPackageManager();

            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> lResolveInfo = packageManager.queryIntentActivities(intent, 0);

            int count = 0;
            // Walks launcher activities from last to first, skipping system apps, updated system
            // apps and this app itself.
            for (int i = lResolveInfo.size() - 1; i >= 0; --i) {
                ResolveInfo info = lResolveInfo.get(i);
                //过滤系统app
                if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                        (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                    continue;
                //过滤自己
                if (info.activityInfo.packageName.equals(pContext.getPackageName())) {
                    continue;
                }

                // Each entry is "label,package;", and a package with several launcher activities
                // is added once per activity.
                listInfo += info.activityInfo.applicationInfo.loadLabel(packageManager).toString() + "," + info.activityInfo.applicationInfo.packageName + ";";
                count++;
                // The break comes only after an entry pushes count past maxCount, so up to
                // maxCount + 1 entries are kept: with maxCount 2, entries 1 and 2 continue and
                // entry 3 is added before the break.
                if (count - 1 < maxCount) {
                    continue;
                } else {
                    break;
                }
            }
            // Dropping the trailing semicolon gives "A,a.pkg;B,b.pkg"; the result is empty when
            // nothing qualifies.
            if (!listInfo.equals("")) {
                // 去掉末尾的分号
                listInfo = listInfo.substring(0, listInfo.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return listInfo;
    }

    public static String getRecentAppList(Context pContext, int maxNumTasks) {
        String recentApp = "";
        try {
            PackageManager packageManager = pContext.getPackageManager();
            ActivityManager activityManager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Flags 0 asks for recent tasks with no extra filtering, at most maxNumTasks of them.
            List<ActivityManager.RecentTaskInfo> appTasks = activityManager.getRecentTasks(maxNumTasks, 0);
            for (int i = 0; i < appTasks.size(); i++) {
                // Each task's base intent is resolved back to an activity for its label and
                // package; a task that fails to resolve makes the whole call return empty through
                // the catch.
                ResolveInfo resolveInfo = packageManager.resolveActivity(appTasks.get(i).baseIntent, 0);
                recentApp += resolveInfo.loadLabel(packageManager).toString() + "," + resolveInfo.activityInfo.packageName;
                if (i != appTasks.size() - 1) {
                    recentApp += ";";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return recentApp;
    }

    /**
     * 通过反射去掉 final 修饰后修改静态字段的值
     *
     * @throws Exception
     */
    public static void setFinalStatic(Field field,
                                      Object newValue) throws Exception {
        // Allows access to a private field; the value is later written with a null target, so only
        // static fields work.
        field.setAccessible(true);
        try {
            Field modifiersField = Field.class.getDeclaredField("modifiers");
            modifiersField.setAccessible(true);
            // Where Field has a modifiers member, this clears the FINAL bit in the Field object so
            // that set accepts the write.
            modifiersField.setInt(field, field.getModifiers() & (~Modifier.FINAL));
        } catch (NoSuchFieldException e) {
            // Android's Field has no "modifiers"; there an accessible final field is set as it is.
        }
        field.set(null, newValue);
    }

    /**
     * DroidUtils 拷贝文件
     *
     * @param src  源文件
     * @param dest 目标文件
     */
    public static boolean copyFile(File src, File dest) {
        try {
            // The streams are opened here and closed by copyFileStream once the copy completes.
            return copyFileStream(new FileInputStream(src), new FileOutputStream(
                    dest));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * DroidUtils 拷贝文件
     *
     * @param src  源文件
     * @param dest 目标文件
     */
    public static boolean copyFileStream(InputStream src, OutputStream dest) {
        // Copies in chunks of up to 2000 bytes; read returns -1 only at end of stream, and only
        // len bytes are written each pass, so a short final read isn't padded.
        byte[] buff = new byte[2000];

        int len;
        try {
            while ((len = src.read(buff)) != -1) {
                dest.write(buff, 0, len);
            }
            // Both streams are closed after a full copy, so callers must not reuse them.
            src.close();
            dest.flush();
            dest.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 获取当前应用名字（自动捕捉异常）
     *
     * @param pContext
     * @return
     */
    public static String getApplicationName(Context pContext) {
        try {
            PackageManager packageManager = pContext.getApplicationContext()
                    .getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                // The inner catch turns a missing own package into an empty name without logging;
                // other failures are logged and also give an empty name.
                applicationInfo = packageManager.getApplicationInfo(
                        pContext.getPackageName(), 0);
            } catch (final PackageManager.NameNotFoundException e) {
                return "";
            }

            String applicationName = (String) packageManager
                    .getApplicationLabel(applicationInfo);
            return applicationName == null ? "" : applicationName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取当前屏幕的像素
     *
     * @param context
     * @return
     */
    public static HashMap<String, Integer> getScreenWidth(Context context) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads width and height in pixels and densityDpi from the default display into the keys
        // "width", "height" and "dpi".
        wm.getDefaultDisplay().getMetrics(metrics);
        map.put("width",
                metrics.widthPixels);
        map.put("height",
                metrics.heightPixels);
        map.put("dpi",
                metrics.densityDpi);
        return map;
    }

    /**
     * 获取控件当前的宽高
     *
     * @param imageView
     * @return
     */
    public static HashMap<String, Integer> getImageViewDrawableWidth(
            ImageView imageView) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();

        // Uses the drawable's bounds, not its intrinsic size; a view with no drawable throws
        // NullPointerException here.
        int drawableWidth = imageView.getDrawable().getBounds().width();
        int drawableHeight = imageView.getDrawable().getBounds().height();

        Matrix m = imageView.getImageMatrix();
        // A Matrix has nine values; values[0] is the X scale and values[4] the Y scale, so the map
        // holds the drawable size as scaled on screen, e.g. bounds 200×100 at scale 1.5 give
        // 300×150. Translation and rotation are ignored.
        float[] values = new float[10];
        m.getValues(values);
        float sx = values[0];
        float sy = values[4];

        map.put("width",
                (int) (drawableWidth * sx));
        map.put("height",
                (int) (drawableHeight * sy));

        return map;
    }

    /**
     * Returns at once for a null view; any exception is swallowed without logging.
     */
    public static void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null)
            return;
        try {
            Drawable drawable = imageView.getDrawable();
            // Only bitmap drawables are released; other drawable types are left as they are.
            if (null != drawable && drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (null != bitmap && !bitmap.isRecycled()) {
                    // The view is cleared before recycling so it never draws a recycled bitmap;
                    // anything else holding the same bitmap must not use it afterwards.
                    imageView.setImageBitmap(null);
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size, and createBitmap rejects a width or
        // height below 1, so drawables that report -1 can't be converted. Non-opaque drawables get
        // ARGB_8888 to keep alpha; opaque ones get the smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap or draw paints at the drawable's earlier bounds; this
        // changes the bounds for the drawable's other users too.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static String generateRandomCode(int random) {
        // A random UUID without dashes is 32 hex characters.
        String code = UUID.randomUUID().toString().replace("-", "");
        // Truncates only for 1 to 31: random 8 gives the first 8 characters, while 0, a negative
        // value or 32 and above return all 32.
        if (random > 0 && code.length() > random) {
            return code.substring(0, random);
        }
        return code;
    }

    /**
     * 显示通知栏安装提示
     */
    public boolean showApkNotification(Context pContext, String apkFile, String message) {
        String[] getInfo = {"", "", ""};
        try {
            // Unlike installAPk, this intent has no NEW_TASK flag; the read grant lets the
            // installer open the content URI from apkUri.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri(pContext, apkFile), "application/vnd.android.package-archive");

            // Request code 0 with no flags; a later call for the same APK gets back the existing
            // PendingIntent.
            PendingIntent pi = PendingIntent.getActivity(pContext, 0, intent, 0);
            NotificationManager nm = (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notice shows the app's icon and name with the message, and a tap installs.
            Notification.Builder builder = new Notification.Builder(pContext)
                    .setSmallIcon(pContext.getApplicationInfo().icon)
                    .setContentTitle(getApplicationName(pContext))
                    .setContentText(message)
                    .setContentIntent(pi);
            // Android 8 and later drop notifications that have no channel, so the "apk" channel is
            // created first; creating it again with the same id doesn't make a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(new NotificationChannel("apk", getApplicationName(pContext), NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId("apk");
            }
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_SHOW_LIGHTS; //呼吸灯
            // Ongoing and no-clear keep the notice in place until code cancels id 0; since
            // auto-cancel isn't set, tapping it doesn't remove it either.
            notification.flags |= Notification.FLAG_ONGOING_EVENT; //常驻通知
            notification.flags |= Notification.FLAG_NO_CLEAR; //不可清除
            notification.defaults = Notification.DEFAULT_LIGHTS; //设置灯光

            // LED colour and on-time for devices with a notification light; ledOffMS is left at 0.
            notification.ledARGB = 0xff0000ff;
            notification.ledOnMS = 5000;
            // Uses the fixed id 0, so each call replaces the previous notice from this method.
            nm.notify(0, notification);
        } catch (Exception x) {
            x.printStackTrace();
            return false;
        }

        return true;
    }
}
