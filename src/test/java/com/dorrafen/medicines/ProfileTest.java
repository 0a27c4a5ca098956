/*
 * Robolectric tests of the patient's person-center area: editing profile fields and saving them,
 * changing the avatar through the camera, the picture picker and a crop, the notice lists and the
 * settings screens. The app's startActivityForResult calls are played by hand: the test builds the
 * started activity from the intent the app sent and hands its result back with returnResult or
 * receiveResult. Helpers chain in order: personCenter logs in and waits for the header, profile
 * opens the information screen and waits for the expected name, edit, pick and popup change one
 * field, save submits all edits and checks the success toast, and avatar reads back the avatar
 * bytes through the view-avatar entry. Edits only reach the backend with save, so the tests reopen
 * the profile to check them.
 */
package com.dorrafen.medicines;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.dorrafen.medicines.activity.AvatarActivity;
import com.dorrafen.medicines.activity.MainActivity;
import com.dorrafen.medicines.activity.NoticeListActivity;
import com.dorrafen.medicines.activity.SelectPictureActivity;
import com.dorrafen.medicines.activity.user.UserAboutUsActivity;
import com.dorrafen.medicines.activity.user.UserAnnouncementsActivity;
import com.dorrafen.medicines.activity.user.UserPersonalInformationActivity;
import com.dorrafen.medicines.activity.user.UserScanCodeActivity;
import com.dorrafen.medicines.activity.user.UserSettingActivity;
import com.dorrafen.medicines.activity.user.UserSettingContactAddressActivity;
import com.dorrafen.medicines.activity.user.UserSettingEmailActivity;
import com.dorrafen.medicines.activity.user.UserSettingNameActivity;
import com.dorrafen.medicines.activity.user.UserVersionInformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area D: the patient's profile, avatar, notices and settings. */
public class ProfileTest extends AppFlow {

    @Test
    public void profileEditsAreSavedAndShownAgain() {
        MainActivity main = personCenter();
        UserPersonalInformationActivity profile = profile(main, "张三");
        // Starting values of the seeded patient, which the edits below replace.
        assertEquals("zhangsan@example.com", text(profile, R.id.tv_personal_information_email));
        assertEquals("35", text(profile, R.id.tv_personal_information_user_age));
        assertEquals("男", text(profile, R.id.tv_personal_information_user_sex));

        edit(profile, R.id.rl_change_personal_information_name, UserSettingNameActivity.class,
                R.id.et_user_setting_name, R.id.btn_confirm_change_name, "张三丰");
        edit(profile, R.id.rl_personal_information_user_email, UserSettingEmailActivity.class,
                R.id.et_user_setting_email, R.id.btn_confirm_change_email, "zsf@example.com");
        edit(profile, R.id.rl_change_personal_information_address, UserSettingContactAddressActivity.class,
                R.id.et_user_setting_contact_address, R.id.tv_save_contact_address, "武当山紫霄宫");
        // The three pickers are hundreds, tens and units, so 0, 4 and 2 give age 042, shown as
        // "42".
        pick(profile, R.id.rl_change_personal_information_age, 0, 4, 2);
        // A single value turns the sex picker; value 0 shows "女".
        pick(profile, R.id.rl_personal_information_user_sex, 0);
        assertEquals("42", text(profile, R.id.tv_personal_information_user_age));
        assertEquals("女", text(profile, R.id.tv_personal_information_user_sex));

        save(profile);

        // Waiting for the new name proves the saved profile, not the old one, has loaded.
        UserPersonalInformationActivity again = profile(main, "张三丰");
        assertEquals("zsf@example.com", text(again, R.id.tv_personal_information_email));
        assertEquals("武当山紫霄宫", text(again, R.id.tv_personal_information_address));
        assertEquals("42", text(again, R.id.tv_personal_information_user_age));
        assertEquals("女", text(again, R.id.tv_personal_information_user_sex));
        // After a new login the person-center header also shows the saved name.
        MainActivity next = relogin(PATIENT, false);
        click(next, R.id.tb_common_person_center);
        waitFor("new header", () -> "张三丰".equals(text(next, R.id.tv_user_name)));
    }

    @Test
    public void avatarFromCameraIsCroppedUploadedAndViewed() throws IOException {
        mediaStore();
        MainActivity main = personCenter();
        UserPersonalInformationActivity profile = profile(main, "张三");
        byte[] photo = png(0x3366CC);

        // Backing out of the camera starts no crop; a cancelled crop keeps the avatar.
        byte[] before = avatar(profile);
        popup(profile, R.id.tv_select_picture_take);
        answerCancelled(profile);
        // Peeking leaves the queue untouched, and null shows that cancelling the camera started no
        // crop.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        popup(profile, R.id.tv_select_picture_take);
        answerWithPicture(profile, MediaStore.ACTION_IMAGE_CAPTURE, photo);
        answerCancelled(profile);
        save(profile);
        profile = profile(main, "张三");
        // Saving after a cancelled crop keeps the old avatar byte for byte.
        assertArrayEquals(before, avatar(profile));

        popup(profile, R.id.tv_select_picture_take);
        answerWithPicture(profile, MediaStore.ACTION_IMAGE_CAPTURE, photo);
        crop(profile);
        save(profile);
        // The crop answers with the exact bytes handed to it, so the uploaded avatar equals the
        // photo.
        assertArrayEquals(photo, avatar(profile(main, "张三")));
    }

    @Test
    public void profileRowsOpenWhileTheProfileIsNotLoaded() {
        MainActivity main = personCenter();
        // Offline the profile never loads, yet every row below still opens its editor or popup.
        online(false);
        click(main, R.id.ll_personal_information);
        UserPersonalInformationActivity profile = started(UserPersonalInformationActivity.class);
        assertEquals("请先检查网络", ShadowToast.getTextOfLatestToast());
        click(profile, R.id.rl_change_personal_information_name);
        started(UserSettingNameActivity.class);
        click(profile, R.id.rl_personal_information_user_email);
        started(UserSettingEmailActivity.class);
        click(profile, R.id.rl_change_personal_information_address);
        started(UserSettingContactAddressActivity.class);
        click(profile, R.id.rl_change_personal_information_age);
        shownPopup().dismiss();
        click(profile, R.id.rl_personal_information_user_sex);
        shownPopup().dismiss();
        popup(profile, R.id.tv_avatar);
        started(AvatarActivity.class);
        // Back online, so the waits of later steps can be answered.
        online(true);
    }

    @Test
    public void avatarFromAFolderOfTheDevicesPictures() throws IOException {
        // Mounted external storage gives the pictures a root directory to live under.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File shot = picture(new File(root, "Pictures/Shots/b.png"), png(0x33CC33));
        // A folder with no picture by its name's ending comes before the tapped one and is not listed.
        mediaStore(picture(new File(root, "DCIM/Camera/a.jpg"), png(0xCC3333)),
                picture(new File(root, "Pictures/Raw/c.raw"), png(0x3333CC)), shot);
        MainActivity main = personCenter();
        UserPersonalInformationActivity profile = profile(main, "张三");

        popup(profile, R.id.tv_select_picture_photo);
        Intent request = shadowOf(app()).getNextStartedActivity();
        SelectPictureActivity select = Robolectric.buildActivity(SelectPictureActivity.class, new Intent(request)).setup().get();
        GridView grid = grid(select, 2); // the camera tile and a.jpg, the first folder
        click(select, R.id.rl_more_images);
        ListView folders = list(popupView(), R.id.lv_floders, 2);
        // Row 0 is Camera, so Shots is row 1.
        assertEquals("Shots", text(folders.getAdapter().getView(1, null, folders), R.id.tv_dir_name));
        tapRow(folders, 1);
        // The grid now holds the camera tile and b.png.
        assertEquals(2, grid.getAdapter().getCount());
        tapRow(grid, 1);
        // Tapping b.png sets the picker's result to that file's uri.
        assertEquals(Uri.fromFile(shot), shadowOf(select).getResultIntent().getData());

        // The picker was built by hand, so its result is fed back to the profile as the answer to
        // its request.
        shadowOf(profile).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        crop(profile);
        save(profile);
        assertArrayEquals(Files.readAllBytes(shot.toPath()), avatar(profile(main, "张三")));
    }

    @Test
    public void foldersOpenOnceThePicturesAreScanned() {
        // The latch keeps the scan of the device's pictures open until countDown below.
        CountDownLatch scanned = new CountDownLatch(1);
        mediaStore(scanned);
        UserPersonalInformationActivity profile = profile(personCenter(), "张三");
        popup(profile, R.id.tv_select_picture_photo);
        Intent request = shadowOf(app()).getNextStartedActivity();
        SelectPictureActivity select = Robolectric.buildActivity(SelectPictureActivity.class, new Intent(request)).setup().get();

        // Tapped while the device's pictures are still being scanned, the folder row does nothing yet.
        PopupWindow before = shadowOf(app()).getLatestPopupWindow();
        click(select, R.id.rl_more_images);
        // The same latest popup means the tap showed nothing while the scan was open.
        assertSame(before, shadowOf(app()).getLatestPopupWindow());
        scanned.countDown();
        // After the scan the grid has only the camera tile, since no picture was added.
        grid(select, 1);
        click(select, R.id.rl_more_images);
        // Once the scan is done, the same tap shows a new popup.
        assertNotSame(before, shownPopup());
    }

    /** The form UploadPostRequest writes, read back by the stand-in: text parts as typed, the file part byte for byte. */
    @Test
    public void standInReadsTheMultipartFormOfTheSave() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mediaStore();
        MainActivity main = personCenter();
        UserPersonalInformationActivity profile = profile(main, "张三");
        // Spaces, &, =, %, +, quotes and a semicolon would change meaning if a part were encoded
        // or quoted wrongly; both must come back exactly as typed.
        String name = "王 & 五=100%+", address = "北京市\"朝阳区\"; a=b&c";
        edit(profile, R.id.rl_change_personal_information_name, UserSettingNameActivity.class,
                R.id.et_user_setting_name, R.id.btn_confirm_change_name, name);
        edit(profile, R.id.rl_change_personal_information_address, UserSettingContactAddressActivity.class,
                R.id.et_user_setting_contact_address, R.id.tv_save_contact_address, address);
        // Byte i holds i mod 256, so all 256 byte values appear four times.
        byte[] file = new byte[1024];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) i;
        }
        // Eight bytes at offset 300 look like a line break, a dash pair and a blank line, as in
        // part delimiters; the byte-for-byte check shows the file part is not cut there.
        System.arraycopy("\r\n--\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0, file, 300, 8);

        // No picture on the device: the picker shows only its camera tile.
        popup(profile, R.id.tv_select_picture_photo);
        Intent request = shadowOf(app()).getNextStartedActivity();
        SelectPictureActivity select = Robolectric.buildActivity(SelectPictureActivity.class, new Intent(request)).setup().get();
        GridView grid = grid(select, 1);
        // Tapping the camera tile makes the picker itself ask for a capture, answered here with
        // the file.
        tapRow(grid, 0);
        answerWithPicture(select, MediaStore.ACTION_IMAGE_CAPTURE, file);
        shadowOf(profile).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        crop(profile);
        save(profile);

        UserPersonalInformationActivity again = profile(main, name);
        assertEquals(address, text(again, R.id.tv_personal_information_address));
        // Fields left unedited keep their values through the save.
        assertEquals("zhangsan@example.com", text(again, R.id.tv_personal_information_email));
        assertEquals("35", text(again, R.id.tv_personal_information_user_age));
        assertArrayEquals(file, avatar(again));
    }

    @Test
    public void noticesListAndOpen() {
        MainActivity main = personCenter();
        click(main, R.id.ll_announcements);
        NoticeListActivity notices = started(NoticeListActivity.class);
        ListView rows = list(notices, R.id.lv_notice, 3);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("会诊费用说明", text(rows.getAdapter().getView(1, null, rows), R.id.tv_notice));
        tapRow(rows, 1);
        // Tapping a notice opens a dialog with its full text; iv_close dismisses it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("会诊费用在订单完成后结算至医生钱包。", text(dialog.getWindow().getDecorView(), R.id.tv_notice));
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());

        // Nothing in the app opens the announcements screen; it lists the same notices.
        UserAnnouncementsActivity announcements = Robolectric.buildActivity(UserAnnouncementsActivity.class).setup().get();
        assertEquals(3, list(announcements, R.id.lv_user_announcements_list, 3).getAdapter().getCount());
        // Pulled up, the list holds the same notices, each once.
        pull(announcements.findViewById(R.id.lv_user_announcements_list), false);
        assertEquals(3, list(announcements, R.id.lv_user_announcements_list, 3).getAdapter().getCount());
    }

    @Test
    public void settingsScreensAndClearCacheDialog() {
        MainActivity main = personCenter();
        click(main, R.id.iv_setting);
        UserSettingActivity settings = started(UserSettingActivity.class);
        click(settings, R.id.ll_about_us);
        started(UserAboutUsActivity.class);
        click(settings, R.id.ll_qr_code);
        started(UserScanCodeActivity.class);
        click(settings, R.id.ll_version_information);
        UserVersionInformationActivity version = started(UserVersionInformationActivity.class);
        // The screen holds no new-feature entries, so its list shows no rows.
        assertEquals(0, list(version, R.id.lv_user_features_introduced_list, 0).getAdapter().getCount());
        click(version, R.id.iv_version_information_back);
        // The back button finishes the version screen.
        assertTrue(version.isFinishing());

        click(settings, R.id.ll_clear_the_cache);
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Both tv_sure and iv_cancel close the clear-cache dialog; a second dialog is opened to
        // check the cancel path.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        click(settings, R.id.ll_clear_the_cache);
        Dialog second = ShadowAlertDialog.getLatestAlertDialog();
        second.findViewById(R.id.iv_cancel).performClick();
        assertFalse(second.isShowing());
    }

    /** Logs in as the patient and opens the person-center tab once its header shows the account. */
    private static MainActivity personCenter() {
        MainActivity main = login(PATIENT, PASSWORD, false);
        click(main, R.id.tb_common_person_center);
        waitFor("header", () -> "张三".equals(text(main, R.id.tv_user_name)));
        return main;
    }

    /**
     * Opens the information screen and waits until the loaded name equals the expected one, so a
     * caller can wait for a saved edit.
     */
    private static UserPersonalInformationActivity profile(MainActivity main, String name) {
        click(main, R.id.ll_personal_information);
        UserPersonalInformationActivity profile = started(UserPersonalInformationActivity.class);
        waitFor("profile", () -> name.equals(text(profile, R.id.tv_personal_information_user_name)));
        return profile;
    }

    /** Opens an editor screen from a profile row, types the value and confirms it. */
    private static void edit(Activity profile, int row, Class<? extends Activity> editor, int field, int confirm, String value) {
        click(profile, row);
        // getNextStartedActivity removes the intent from the queue, so later checks see only
        // intents started after it.
        Intent request = shadowOf(app()).getNextStartedActivity();
        // The editor is built from a copy of the request and its result is returned to the profile
        // like a real return.
        Activity screen = Robolectric.buildActivity(editor, new Intent(request)).setup().get();
        type(screen, field, value);
        click(screen, confirm);
        returnResult(profile, screen);
    }

    /** Opens a picker popup from a profile row, turns its pickers to the values and confirms. */
    private static void pick(Activity profile, int row, int... values) {
        click(profile, row);
        PopupWindow popup = shownPopup();
        // One value selects the sex picker, three the hundreds, tens and units age pickers, in
        // that order.
        int[] ids = values.length == 1 ? new int[]{R.id.sex_number_picker}
                : new int[]{R.id.hundreds_age_number_picker, R.id.tens_age_number_picker, R.id.units_age_number_picker};
        for (int i = 0; i < ids.length; i++) {
            ((NumberPicker) popup.getContentView().findViewById(ids[i])).setValue(values[i]);
        }
        popup.getContentView().findViewById(R.id.tv_ensure).performClick();
        // The ensure button must close the popup as well as apply the values.
        assertFalse(popup.isShowing());
    }

    /** Taps an entry of the avatar row's popup. */
    private static void popup(Activity profile, int entry) {
        click(profile, R.id.rl_change_person_head);
        popupClick(entry);
    }

    private static GridView grid(Activity select, int cells) {
        GridView grid = select.findViewById(R.id.gv_images);
        // The adapter is set only once pictures are listed, so its absence means the screen is
        // still loading.
        waitFor("pictures", () -> grid.getAdapter() != null);
        assertEquals(cells, grid.getAdapter().getCount());
        return grid;
    }

    /** Plays the device's crop of the picture the app hands it. */
    private static void crop(Activity profile) throws IOException {
        // Peeking leaves the crop intent queued; its data path names the file the app wants
        // cropped, and answering with that file's bytes makes the crop return the picture
        // unchanged.
        Intent crop = shadowOf(app()).peekNextStartedActivity();
        answerWithPicture(profile, "com.android.camera.action.CROP", Files.readAllBytes(new File(crop.getData().getPath()).toPath()));
    }

    private static void save(Activity profile) {
        // The toast count before the tap lets the wait detect the save's answer, which arrives
        // asynchronously.
        int shown = ShadowToast.shownToastCount();
        click(profile, R.id.tv_preserved);
        waitFor("answer", () -> ShadowToast.shownToastCount() > shown);
        assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());
        // A successful save closes the profile screen, so callers reopen it to read it again.
        assertTrue(profile.isFinishing());
    }

    /** The avatar that "view avatar" shows, as the stand-in serves it. */
    private static byte[] avatar(Activity profile) throws IOException {
        popup(profile, R.id.tv_avatar);
        // The avatar screen receives the picture's address in its avatar_url extra, and the bytes
        // are downloaded from there.
        return download(started(AvatarActivity.class).getIntent().getStringExtra("avatar_url"));
    }

    private static File picture(File file, byte[] bytes) throws IOException {
        // Creates missing folders such as Pictures/Shots before writing the picture.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }
}
