/*
 * Keeps the SDK's local counters and id lists in properties files through PropertyUtil: one
 * user-data file for diamonds and ad ids, and one file per app package for view and click counts.
 * Lists are stored as one string joined with "|"; updatePrefs appends a value only if it is
 * absent, and toArrayList or getPrefs split it back. The diamond balance is an encrypted base
 * value plus a log of add and subtract records, each under its own millisecond tag, and
 * getDiamondNum sums them on every read. Both file paths are filled only inside getInstance, so
 * calls made on an instance built any other way use empty paths.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;

import com.telrelix.PaymentSdkV2.common.Constant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 本地保存的一些开关和变量的值
 */
public class PreferenceUtil {
    /**
     * Created on the first getInstance call and reused afterwards; the two path fields below are
     * set in that same call.
     */
    private static PreferenceUtil mInstance = null;

    /**
     * Both constants name the same folder; the files differ only by name, SAVE_DATA_FILE_NAME for
     * user data and the package name plus ".properties" for counts.
     */
    private static final String USER_DATA_FILE_PATH = Constant.CachePaths.JOY_SDK_USER_DATA_FOLDER + "/";

    private static final String COUNT_DATA_FILE_PATH = Constant.CachePaths.JOY_SDK_USER_DATA_FOLDER + "/";

    /**
     * Stays "" if FileUtil.createFile returns null, so later reads and writes then go to an empty
     * path.
     */
    private static String mUserDataAbsPath = "";

    private static String mCountDataAbsPath = "";

    /**
     * The context is read only on the first call, for its package name; later calls ignore it.
     */
    public static PreferenceUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PreferenceUtil();

            // 用户数据文件
            File userDataFile = FileUtil.createFile(USER_DATA_FILE_PATH
                    + Constant.SAVE_DATA_FILE_NAME);
            if (null != userDataFile) {
                mUserDataAbsPath = userDataFile.getAbsolutePath();
            }

            // 计数数据文件
            String userDataFileName = context.getPackageName();
            File countData = FileUtil.createFile(COUNT_DATA_FILE_PATH
                    + userDataFileName + ".properties");
            if (null != countData) {
                mCountDataAbsPath = countData.getAbsolutePath();
            }
        }
        return mInstance;
    }

    /**
     * 获取int型值
     * 
     * @param prefKey
     *            键值
     * @param filePath
     *            文件名
     * @return
     */
    public int getIntPrefValue(String prefKey, String filePath) {
        // A missing key yields the "0" default; stored text that is not a decimal int makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(PropertyUtil.getProperty(prefKey, "0",
                filePath));
    }

    /**
     * 获取String型值
     * 
     * @param prefKey
     *            键值
     * @param filePath
     *            文件名
     * @return
     */
    public String getStringPrefValue(String prefKey, String filePath) {
        return PropertyUtil.getProperty(prefKey, "", filePath);
    }

    /**
     * 获取加密的int值
     * 
     * @param prefKey
     *            键值
     * @param filePath
     *            文件名
     * @return
     */
    public int getEncryptPrefValue(String prefKey, String filePath) {
        // An empty stored value skips decryption and returns 0, as does a decryption result that
        // is null or empty.
        String temp = PropertyUtil.getProperty(prefKey, "", filePath);
        String encText = "";
        if (temp != null && !temp.equals("")) {
            encText = EncryptUtil.decryptText(Constant.JOY_SDK_ENCRYPT_SEED, temp);
        }
        int prefInt = 0;
        if (encText != null && !encText.equals("")) {
            // The decrypted text must be a decimal int, or Integer.valueOf throws
            // NumberFormatException.
            prefInt = Integer.valueOf(encText);
        }
        return prefInt;
    }

    /**
     * 获取当前钻石数
     * 
     * @return
     */
    public int getDiamondNum() {
        // Example: a stored base of 100, add records of 20 and 5 and one subtract record of 10
        // give 100 + 20 + 5 - 10 = 115.
        int currentDiamond = getEncryptPrefValue(
                Constant.PrefKey.PREF_KEY_OF_ENCRYPT_DIAMOND_NUM, mUserDataAbsPath);
        currentDiamond += getDiamondIncrement();
        return currentDiamond;
    }

    /**
     * 更新钻石数
     * 
     * @param newDiamond
     *            新的钻石数
     * @return
     */
    public int updateDiamondNum(int newDiamond) {
        // Only the base key is overwritten, and existing add and subtract records still count.
        // Saving 50 while a +20 record exists makes getDiamondNum return 70.
        HashMap<Object, Object> properties = new HashMap<Object, Object>();
        String encText = EncryptUtil.encryptText(Constant.JOY_SDK_ENCRYPT_SEED,
                String.valueOf(newDiamond));
        properties.put(Constant.PrefKey.PREF_KEY_OF_ENCRYPT_DIAMOND_NUM, encText);
        PropertyUtil.saveProperty(properties, mUserDataAbsPath);
        return newDiamond;
    }

    /**
     * 增加钻石数
     * 
     * @param addNum
     *            增加的钻石数
     * @param type
     *            增加的类型
     * @return
     */
    public int addDiamondNum(int addNum, int type) {
        // The tag is registered in the tag list before the record is written. If registering
        // fails, the tag is "" and nothing is saved, yet addNum is still returned, so the return
        // value does not confirm a write.
        String addId = updateSuccessTag(Constant.PrefKey.PREF_KEY_ADWALL_SUCCESS_ADD_DIAMOND);
        HashMap<Object, Object> properties = new HashMap<Object, Object>();
        if (!addId.equals("")) {
            String encText = EncryptUtil.encryptText(Constant.JOY_SDK_ENCRYPT_SEED,
                    String.valueOf(addNum));
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String date = df.format(new Date());
            // Each record uses two keys built from a prefix plus the tag: the encrypted amount,
            // and the type and the current date in yyyy-MM-dd form joined by a comma.
            properties.put(Constant.PrefKey.PREF_KEY_SUCCESS_ADD_NUM_PRE + addId, encText);
            properties.put(Constant.PrefKey.PREF_KEY_SUCCESS_ADD_TYPE_TIME_PRE + addId,
                    type + "," + date);
            PropertyUtil.saveProperty(properties, mUserDataAbsPath);
        }
        return addNum;
    }

    /**
     * Tags come back in stored order; an absent key gives an empty list, not null.
     */
    public ArrayList<String> getAddTagList() {
        String addId = PropertyUtil.getProperty(
                Constant.PrefKey.PREF_KEY_ADWALL_SUCCESS_ADD_DIAMOND, "", mUserDataAbsPath);
        return toArrayList(addId);
    }

    /**
     * Deletes each add and subtract record and then its tag list. After this, getDiamondIncrement
     * returns 0, so getDiamondNum returns only the stored base value.
     */
    public void removeTagFromProperties() {
        ArrayList<String> addTagList = getAddTagList();
        ArrayList<String> minTagList = getMinTagList();
        if (addTagList != null && !addTagList.isEmpty()) {
            for (int i = 0; i < addTagList.size(); i++) {
                PropertyUtil.removeProperty(Constant.PrefKey.PREF_KEY_SUCCESS_ADD_NUM_PRE
                        + addTagList.get(i), mUserDataAbsPath);
                PropertyUtil.removeProperty(
                        Constant.PrefKey.PREF_KEY_SUCCESS_ADD_TYPE_TIME_PRE
                                + addTagList.get(i), mUserDataAbsPath);
            }
            // The tag list is removed only after its records, because the loop above reads the
            // tags to build the record keys.
            PropertyUtil.removeProperty(Constant.PrefKey.PREF_KEY_ADWALL_SUCCESS_ADD_DIAMOND,
                    mUserDataAbsPath);
        }
        if (minTagList != null && !minTagList.isEmpty()) {
            for (int i = 0; i < minTagList.size(); i++) {
                PropertyUtil.removeProperty(
                        Constant.PrefKey.PREF_KEY_SUCCESS_MIN_NUM_PRE + minTagList.get(i),
                        mUserDataAbsPath);
                PropertyUtil.removeProperty(
                        Constant.PrefKey.PREF_KEY_SUCCESS_MIN_TYPE_TIME_PRE
                                + minTagList.get(i), mUserDataAbsPath);
            }
            PropertyUtil.removeProperty(Constant.PrefKey.PREF_KEY_ADWALL_SUCCESS_MIN_DIAMOND,
                    mUserDataAbsPath);
        }
    }

    /**
     * Reads the subtract tag list in the same "|" format as getAddTagList.
     */
    public ArrayList<String> getMinTagList() {
        String addId = PropertyUtil.getProperty(
                Constant.PrefKey.PREF_KEY_ADWALL_SUCCESS_MIN_DIAMOND, "", mUserDataAbsPath);
        return toArrayList(addId);
    }

    /**
     * 减去钻石数
     * 
     * @param minNum
     *            减去的钻石数
     * @return
     */
    public int minDiamondNum(int minNum) {
        // Subtract records always carry type -1, so their time entry reads "-1," followed by the
        // date.
        int type = -1;
        String minId = updateSuccessTag(Constant.PrefKey.PREF_KEY_ADWALL_SUCCESS_MIN_DIAMOND);
        HashMap<Object, Object> properties = new HashMap<Object, Object>();
        if (!minId.equals("")) {
            String encText = EncryptUtil.encryptText(Constant.JOY_SDK_ENCRYPT_SEED,
                    String.valueOf(minNum));
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String date = df.format(new Date());
            properties.put(Constant.PrefKey.PREF_KEY_SUCCESS_MIN_NUM_PRE + minId, encText);
            properties.put(Constant.PrefKey.PREF_KEY_SUCCESS_MIN_TYPE_TIME_PRE + minId,
                    type + "," + date);
            PropertyUtil.saveProperty(properties, mUserDataAbsPath);
        }
        return minNum;
    }

    /**
     * 获取当前增加钻石总数
     * 
     * @return
     */
    public int getDiamondIncrement() {
        // Add amounts are summed and subtract amounts taken away. A tag whose amount key is
        // missing reads as 0, so it changes nothing.
        int diamondIncrement = 0;

        ArrayList<String> addTagList = getAddTagList();
        if (addTagList != null && !addTagList.isEmpty()) {
            for (int i = 0; i < addTagList.size(); i++) {
                int tempDiamond = getEncryptPrefValue(
                        Constant.PrefKey.PREF_KEY_SUCCESS_ADD_NUM_PRE + addTagList.get(i),
                        mUserDataAbsPath);
                diamondIncrement += tempDiamond;
            }
        }

        ArrayList<String> minTagList = getMinTagList();
        if (minTagList != null && !minTagList.isEmpty()) {
            for (int i = 0; i < minTagList.size(); i++) {
                int tempDiamond = getEncryptPrefValue(
                        Constant.PrefKey.PREF_KEY_SUCCESS_MIN_NUM_PRE + minTagList.get(i),
                        mUserDataAbsPath);
                diamondIncrement -= tempDiamond;
            }
        }
        return diamondIncrement;
    }

    /**
     * Builds a unique record tag from the current time in milliseconds and registers it under
     * prefKey. Example: with stored tags "1000|1001" and a clock of 1000, the loop moves on to
     * 1002.
     */
    private String updateSuccessTag(String prefKey) {
        long timeMillis = System.currentTimeMillis();
        // 同一毫秒内的记录顺延到未用的标记，不覆盖前一条
        ArrayList<String> usedTags = toArrayList(PropertyUtil.getProperty(
                prefKey, "", mUserDataAbsPath));
        // Without this loop, two records in the same millisecond would share a tag. updatePrefs
        // would report success without adding it, and the second save would overwrite the first
        // record's keys.
        while (usedTags.contains(String.valueOf(timeMillis))) {
            timeMillis++;
        }
        String successId = String.valueOf(timeMillis);
        // Returns "" when the write fails, which tells addDiamondNum and minDiamondNum to skip
        // saving the record.
        boolean ret = updatePrefs(prefKey, successId, mUserDataAbsPath);
        if (!ret) {
            successId = "";
        }
        return successId;
    }

    /**
     * 更新下载成功的ID
     * 
     * @param newDownloadId
     *            新的ID
     * @return
     */
    public boolean updateDownloadIds(String newDownloadId) {
        // An id already in the list is not added again, and the call still returns true.
        return updatePrefs(Constant.PrefKey.PREF_KEY_DOWNLOAD_AD_IDS, newDownloadId,
                mUserDataAbsPath);
    }

    /**
     * 更新分享成功的ID
     * 
     * @param newShareId
     *            新的ID
     * @return
     */
    public boolean updateShareIds(String newShareId) {
        return updatePrefs(Constant.PrefKey.PREF_KEY_SHARE_AD_IDS, newShareId,
                mUserDataAbsPath);
    }

    /**
     * 更新请求加载包名
     * 
     * @param newIds
     *            广告ID
     * @param newPkgs
     *            包名
     * @return
     */
    public boolean updateLoadingAds(String newIds, String newPkgs) {
        // The three lists are written one after another with no rollback, so a failure leaves the
        // earlier writes in place; the result is true only if all three succeed.
        boolean flagIds = updatePrefs(Constant.PrefKey.PREF_KEY_LOADING_AD_IDS, newIds,
                mUserDataAbsPath);
        boolean flagPkgs = updatePrefs(Constant.PrefKey.PREF_KEY_LOADING_AD_PACKAGES,
                newPkgs, mUserDataAbsPath);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        String date = df.format(new Date());

        // Each time entry is the 10-character date followed directly by the package name. Because
        // updatePrefs drops duplicates, the same package on the same day is stored once, while a
        // new day adds a second entry.
        boolean flagT = updatePrefs(Constant.PrefKey.PREF_KEY_LOADING_AD_TIMES, date
                + newPkgs, mUserDataAbsPath);

        return flagIds && flagPkgs && flagT;
    }

    /**
     * 删除下载完成的包名
     * 
     * @param adId
     *            广告ID
     * @param pkgName
     *            包名
     * @return
     */
    public boolean removeLoadingAds(String adId, String pkgName) {
        // datatime comes from getLoadingTime, which keeps the last entry that matches, so only
        // that dated entry is targeted below.
        String ids = getLoadingIds();
        String packages = getLoadingPkgs();
        String times = getLoadingTimes();
        String datatime = getLoadingTime(pkgName);

        ArrayList<String> listAdIds = toArrayList(ids);
        ArrayList<String> listPkgs = toArrayList(packages);
        ArrayList<String> listTs = toArrayList(times);

        // indexOf finds the first match, so only one occurrence of each value is removed.
        int adIndex = listAdIds.indexOf(adId);
        if (adIndex != -1) {
            listAdIds.remove(adIndex);
        }
        int pkgIndex = listPkgs.indexOf(pkgName);
        if (pkgIndex != -1) {
            listPkgs.remove(pkgIndex);
        }
        // If no time entry was found, datatime is "" and the search looks for the bare package
        // name, which matches only an entry with no date prefix.
        int timeIndex = listTs.indexOf(datatime + pkgName);
        if (timeIndex != -1) {
            listTs.remove(timeIndex);
        }

        // All three lists are written back even when nothing was removed; an emptied list is saved
        // as "".
        final boolean flagIds = PropertyUtil
                .saveProperty(Constant.PrefKey.PREF_KEY_LOADING_AD_IDS,
                        listToString(listAdIds), mUserDataAbsPath);

        final boolean flagPkgs = PropertyUtil
                .saveProperty(Constant.PrefKey.PREF_KEY_LOADING_AD_PACKAGES,
                        listToString(listPkgs), mUserDataAbsPath);

        final boolean flagT = PropertyUtil
                .saveProperty(Constant.PrefKey.PREF_KEY_LOADING_AD_TIMES,
                        listToString(listTs), mUserDataAbsPath);

        return flagIds && flagPkgs && flagT;
    }

    /**
     * 获取下载的广告ID值
     * 
     * @return Set<String> 下载成功的ID集合
     */
    public Set<String> getDownloadSetIds() {
        // The Set drops order and duplicates; getDownloadIds returns the raw joined string
        // instead.
        return getPrefs(Constant.PrefKey.PREF_KEY_DOWNLOAD_AD_IDS, mUserDataAbsPath);
    }

    /**
     * 获取下载的广告ID值
     * 
     * @return String 下载成功的ID集合
     */
    public String getDownloadIds() {
        return PropertyUtil.getProperty(Constant.PrefKey.PREF_KEY_DOWNLOAD_AD_IDS, "",
                mUserDataAbsPath);
    }

    /**
     * 获取分享的广告ID值
     * 
     * @return Set<String> 分享成功的ID集合
     */
    public Set<String> getShareSetIds() {
        return getPrefs(Constant.PrefKey.PREF_KEY_SHARE_AD_IDS, mUserDataAbsPath);
    }

    /**
     * 获取分享的广告ID值
     * 
     * @return String 分享成功的ID集合
     */
    public String getShareIds() {
        return PropertyUtil.getProperty(Constant.PrefKey.PREF_KEY_SHARE_AD_IDS, "",
                mUserDataAbsPath);
    }

    /**
     * 获取正在请求下载广告的ID集合
     * 
     * @return Set<String> ID集合
     */
    public Set<String> getLoadingSetIds() {
        return getPrefs(Constant.PrefKey.PREF_KEY_LOADING_AD_IDS, mUserDataAbsPath);
    }

    /**
     * 获取正在请求下载广告的ID集合
     * 
     * @return String 集合
     */
    public String getLoadingIds() {
        return PropertyUtil.getProperty(Constant.PrefKey.PREF_KEY_LOADING_AD_IDS, "",
                mUserDataAbsPath);
    }

    /**
     * 获取正在请求下载广告的包名集合
     * 
     * @return String 集合
     */
    public String getLoadingPkgs() {
        return PropertyUtil.getProperty(Constant.PrefKey.PREF_KEY_LOADING_AD_PACKAGES, "",
                mUserDataAbsPath);
    }

    /**
     * 获取正在请求下载广告的时间集合
     * 
     * @return String 集合
     */
    public String getLoadingTimes() {
        return PropertyUtil.getProperty(Constant.PrefKey.PREF_KEY_LOADING_AD_TIMES, "",
                mUserDataAbsPath);
    }

    /**
     * 根据包名获取开始下载时间
     * 
     * @param pkg
     *            包名
     * @return String 时间，取包名前的10个字符
     */
    public String getLoadingTime(String pkg) {
        String timePkgs = getLoadingTimes();
        String temp = "";
        for (String timePkg : toArrayList(timePkgs)) {
            // Requiring exactly 10 characters before the package name matches the yyyy-MM-dd
            // prefix written by updateLoadingAds. The check also rejects an entry whose package
            // name only ends with pkg, such as one for a longer name.
            if (timePkg.length() == pkg.length() + 10 && timePkg.endsWith(pkg)) {
                temp = timePkg.substring(0, 10);
            }
        }
        return temp;
    }

    /**
     * 更新计数
     * 
     * @return
     */
    public boolean updateCountViews(String imageName, boolean isShow) {
        // 更新上报的列表
        boolean flagL = updatePrefs(Constant.PrefKey.PREF_KEY_VIEW_COUNT, imageName,
                mCountDataAbsPath);
        // The image name is added to the view list only once, while its show or click counter
        // rises on every call; both are kept in the count file, not the user-data file.
        boolean flagC = false;
        // 更新当种广告的展示和点击数
        if (isShow) {
            // The counter is read and then written back; a missing key reads as 0, so the first
            // show stores "1".
            int shows = getIntPrefValue(Constant.PrefKey.PREF_KEY_VIEW_SHOW_PRE
                    + imageName, mCountDataAbsPath);
            flagC = PropertyUtil.saveProperty(Constant.PrefKey.PREF_KEY_VIEW_SHOW_PRE
                    + imageName, String.valueOf(shows + 1), mCountDataAbsPath);
        } else {
            int click = getIntPrefValue(Constant.PrefKey.PREF_KEY_VIEW_CLICK_PRE
                    + imageName, mCountDataAbsPath);
            flagC = PropertyUtil.saveProperty(Constant.PrefKey.PREF_KEY_VIEW_CLICK_PRE
                    + imageName, String.valueOf(click + 1), mCountDataAbsPath);
        }
        // True only when both the list update and the counter write succeed.
        return flagC && flagL;
    }

    /**
     * Reads whatever file the caller passes in tempPath rather than mCountDataAbsPath.
     */
    public ArrayList<String> getListCountViews(String tempPath) {
        String imageNames = PropertyUtil.getProperty(Constant.PrefKey.PREF_KEY_VIEW_COUNT,
                "", tempPath);
        return toArrayList(imageNames);
    }

    /**
     * 获取计数
     * 
     * @return String 计数值
     */
    public String getCountViews(String tempPath) {
        return PropertyUtil.getProperty(Constant.PrefKey.PREF_KEY_VIEW_COUNT, "",
                tempPath);
    }

    /**
     * Passes a whole file path, not a key, to PropertyUtil.clearProperty.
     */
    public boolean clearCountViews(String tempPath) {
        return PropertyUtil.clearProperty(tempPath);
    }

    /**
     * 更新保存的prefs的值
     * 
     * @return boolean
     */
    private boolean updatePrefs(String keyType, String newValue, String propPath) {
        // Read, append and save form one cycle on the stored string, with no lock around them.
        String oldIds = PropertyUtil.getProperty(keyType, "", propPath);
        ArrayList<String> aOldIds = toArrayList(oldIds);
        boolean flag = false;
        if (!aOldIds.contains(newValue)) {
            aOldIds.add(newValue);
            String newIds = listToString(aOldIds);
            flag = PropertyUtil.saveProperty(keyType, newIds, propPath);
        } else {
            // A value already present counts as success without a write.
            flag = true;
        }
        return flag;
    }

    /**
     * 获取保存prefs值的集合
     * 
     * @return Set<String> 保存prefs 值的集合
     */
    private Set<String> getPrefs(String keyType, String propPath) {
        // Parses the same way as toArrayList but gathers the values into a HashSet, so order and
        // duplicates are lost. Example: "a||b|a" gives {a, b}.
        String ids = PropertyUtil.getProperty(keyType, "", propPath);
        Set<String> setIds = new HashSet<String>();
        if (!ids.trim().equals("")) {
            // String.split takes a regex, so the pipe must be escaped; pieces are not trimmed.
            String[] tempIds = ids.split("\\|");
            for (int i = 0; i < tempIds.length; i++) {
                if (!tempIds[i].equals("")) {
                    setIds.add(tempIds[i]);
                }
            }
            return setIds;
        } else {
            return setIds;
        }
    }

    /**
     * A null argument throws NullPointerException at trim. Blank input gives an empty list, and
     * empty pieces are skipped, so "a||b|" yields [a, b].
     */
    private ArrayList<String> toArrayList(String ids) {
        ArrayList<String> listIds = new ArrayList<String>();
        if (!ids.trim().equals("")) {
            String[] tempIds = ids.split("\\|");
            for (int i = 0; i < tempIds.length; i++) {
                if (!tempIds[i].equals("")) {
                    listIds.add(tempIds[i]);
                }
            }
            return listIds;
        } else {
            return listIds;
        }
    }

    /**
     * Example: [a, b] builds "a|b|", and the trailing pipe is cut to give "a|b". A null or empty
     * list gives "". A value that itself contains "|" comes back from toArrayList as several
     * entries.
     */
    private String listToString(ArrayList<String> list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder temp = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                temp.append(list.get(i)).append("|");
            }
            return temp.substring(0, temp.length() - 1);
        }

        return "";
    }
}
