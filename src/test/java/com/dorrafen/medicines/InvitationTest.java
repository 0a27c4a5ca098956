package com.dorrafen.medicines;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.dorrafen.medicines.activity.GuideActivity;
import com.dorrafen.medicines.activity.LoginActivity;
import com.dorrafen.medicines.activity.MainActivity;
import com.dorrafen.medicines.activity.PaymentWayActivity;
import com.dorrafen.medicines.activity.doctor.ContactListActivity;
import com.dorrafen.medicines.activity.doctor.DoctorCaseDetailActivity;
import com.dorrafen.medicines.activity.doctor.DoctorHospitalLevelActivity;
import com.dorrafen.medicines.activity.doctor.DoctorInvitationActivity;
import com.dorrafen.medicines.activity.doctor.InvitationSendActivity;
import com.dorrafen.medicines.activity.doctor.PaymentActivity;
import com.dorrafen.medicines.activity.doctor.PriceSelectActivity;
import com.dorrafen.medicines.activity.doctor.SectionListActivity;
import com.dorrafen.medicines.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvitationTest extends AppFlow {

    @Test
    public void sendsInvitationWithPicturesAndPaysByBalance() throws Exception {
        MainActivity main = login(DOCTOR, PASSWORD, true);
        DoctorInvitationActivity form = openForm(main, R.id.attending_doctor_invitation_circle_imageview);
        assertEquals("主治医生邀请函", text(form, R.id.tv_invitation_name));
        type(form, R.id.et_name, "赵六");
        popup(form, R.id.linear_layout_sex, R.id.sex_number_picker, 1);
        popup(form, R.id.linear_layout_age, R.id.tens_age_number_picker, 4);
        popup(form, R.id.linear_layout_number_of_doctor, R.id.people_number_picker, 3);
        assertEquals(Arrays.asList("男", "40", "3"), Arrays.asList(text(form, R.id.tv_sex), text(form, R.id.tv_age),
                text(form, R.id.tv_number_of_doctor)));

        SectionListActivity sections = pick(form, R.id.linear_layout_section, SectionListActivity.class);
        tapRow(list(sections, R.id.lv_section, 3), 0);
        waitFor("内科's sub-departments", () -> "心内科".equals(rowText(sections, R.id.lv_section_detail, 0)));
        tapRow(list(sections, R.id.lv_section_detail, 1), 0);
        answer(form, sections);

        DoctorHospitalLevelActivity level = pick(form, R.id.linear_layout_level, DoctorHospitalLevelActivity.class);
        click(level, R.id.cb_doctor_hospital_level_three);
        answer(form, level);

        ContactListActivity contacts = pick(form, R.id.linear_layout_approved_doctor, ContactListActivity.class);
        PullToRefreshListView pull = contacts.findViewById(R.id.lv_docter_contact_list);
        ListView rows = list(contacts, R.id.lv_docter_contact_list, 2);
        // A pull-up asks for page 2, which is empty; the tap still takes the row shown.
        pullUp(pull);
        waitFor("page 2", () -> !pull.isRefreshing());
        tapRow(rows, 1);
        answer(form, contacts);

        PriceSelectActivity price = pick(form, R.id.linear_layout_price, PriceSelectActivity.class);
        type(price, R.id.et_price, "120");
        click(price, R.id.bt_ensure);
        answer(form, price);
        assertEquals(Arrays.asList("心内科", "三甲", "陈明", "￥120"), Arrays.asList(text(form, R.id.tv_section),
                text(form, R.id.tv_medical_institution_level), text(form, R.id.tv_approved_doctor), text(form, R.id.tv_price)));
        type(form, R.id.et_case_description, "胸痛三天，夜间加重。");

        // One picture from the camera, one from the gallery; the test answers both intents with its own files.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        GridView grid = form.findViewById(R.id.gridview_illness_data);
        tapCell(grid, 0);
        click(popupView(), R.id.tv_select_picture_take);
        Intent camera = shadowOf(app()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] photo = png(0xCC3333);
        Files.write(new File(((Uri) camera.getParcelableExtra("output")).getPath()).toPath(), photo);
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        tapCell(grid, 1);
        click(popupView(), R.id.tv_select_picture_photo);
        Intent gallery = shadowOf(app()).getNextStartedActivity();
        File picked = new File(app().getCacheDir(), "picked.png");
        byte[] scan = png(0x3333CC);
        Files.write(picked.toPath(), scan);
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("images", new ArrayList<>(Arrays.asList(Uri.fromFile(picked)))));
        waitFor("both thumbnails", () -> shown(grid, 0) && shown(grid, 1));

        click(form, R.id.tv_start);
        waitForToast("发送邀请函成功");
        InvitationSendActivity sent = started(InvitationSendActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(sent.isFinishing());
        PaymentActivity pay = started(PaymentActivity.class);
        assertEquals(Arrays.asList("赵六", "男", "40", "心内科", "120"), Arrays.asList(text(pay, R.id.tv_name_patient),
                text(pay, R.id.tv_sex_patient), text(pay, R.id.tv_age_patient), text(pay, R.id.tv_section_patient),
                text(pay, R.id.tv_money)));
        click(pay, R.id.rb_account_payment);
        View account = pay.getSupportFragmentManager().findFragmentById(R.id.fragment_container_frame_layout).getView();
        String order = text(pay, R.id.tv_order_number_patient);
        assertEquals(order, text(account, R.id.tv_order_number_patient));
        account.findViewById(R.id.btn_payment).performClick();
        PaymentWayActivity way = started(PaymentWayActivity.class);
        waitFor("balance", () -> text(way, R.id.tv_my_wallet_account_balance).contains("500.00"));
        click(way, R.id.rl_my_wallet_balance_payment);
        click(popupView(), R.id.btn_sure_pay);
        waitForToast("支付成功！");
        assertTrue(way.isFinishing());

        // Paid, it is open: it shows in the sponsor's case room with its fields and pictures,
        click(main, R.id.tb_doctor_case_room);
        ListView room = list(main, R.id.lv_case_list, 1);
        View roomRow = room.getAdapter().getView(0, null, room);
        assertEquals(Arrays.asList("订单号：" + order, "心内科"), Arrays.asList(text(roomRow, R.id.tv_order_number_patient),
                text(roomRow, R.id.tv_section_patient)));
        tapRow(room, 0);
        DoctorCaseDetailActivity detail = started(DoctorCaseDetailActivity.class);
        waitFor("case detail", () -> "赵六".equals(text(detail, R.id.tv_patient_name)));
        assertEquals(Arrays.asList("男", "40岁", "胸痛三天，夜间加重。"), Arrays.asList(text(detail, R.id.tv_patient_sex),
                text(detail, R.id.tv_patient_age), text(detail, R.id.tv_case_description)));
        GridView pictures = detail.findViewById(R.id.gv_test_list);
        assertEquals(2, pictures.getAdapter().getCount());
        assertArrayEquals(photo, fetch((String) pictures.getAdapter().getItem(0)));
        assertArrayEquals(scan, fetch((String) pictures.getAdapter().getItem(1)));

        // and among the cases designated to the invited doctor, open to accept.
        MainActivity invited = relaunchAndLogin("13900000003");
        click(invited, R.id.tb_doctor_case_list);
        click(invited, R.id.rb_designated_case);
        ListView designated = list(invited, R.id.lv_my_case_list, 1);
        View row = designated.getAdapter().getView(0, null, designated);
        assertEquals(Arrays.asList("赵六", "可接函"), Arrays.asList(text(row, R.id.tv_name_patient), text(row, R.id.bt_accept)));
    }

    @Test
    public void formWithoutDoctorOrPriceIsRefused() {
        MainActivity main = login(DOCTOR, PASSWORD, true);
        DoctorInvitationActivity form = openForm(main, R.id.doctor_invitation_circle_imageview);
        assertEquals("主任医生邀请函", text(form, R.id.tv_invitation_name));
        type(form, R.id.et_name, "赵六");
        ContactListActivity contacts = pick(form, R.id.linear_layout_approved_doctor, ContactListActivity.class);
        tapRow(list(contacts, R.id.lv_docter_contact_list, 1), 0);
        answer(form, contacts);
        click(form, R.id.tv_start);
        assertEquals("请填写发函信息和选择图片", ShadowToast.getTextOfLatestToast());

        form = openForm(main, R.id.doctor_invitation_circle_imageview);
        PriceSelectActivity price = pick(form, R.id.linear_layout_price, PriceSelectActivity.class);
        type(price, R.id.et_price, "80");
        click(price, R.id.bt_ensure);
        answer(form, price);
        ShadowToast.reset();
        click(form, R.id.tv_start);
        assertEquals("请填写发函信息和选择图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void sectionPickerShowsSubDepartmentsOfTappedSection() {
        DoctorInvitationActivity form = openForm(login(DOCTOR, PASSWORD, true),
                R.id.deputy_director_doctor_invitation_circle_imageview);
        assertEquals("副主任邀请函", text(form, R.id.tv_invitation_name));
        SectionListActivity sections = pick(form, R.id.linear_layout_section, SectionListActivity.class);
        ListView top = list(sections, R.id.lv_section, 3);
        assertEquals("儿科", rowText(sections, R.id.lv_section, 2));
        tapRow(top, 2);
        waitFor("儿科's sub-departments", () -> "小儿内科".equals(rowText(sections, R.id.lv_section_detail, 0)));
        assertEquals(2, ((ListView) sections.findViewById(R.id.lv_section_detail)).getAdapter().getCount());
        tapRow(list(sections, R.id.lv_section_detail, 2), 1);
        answer(form, sections);
        assertEquals("新生儿科", text(form, R.id.tv_section));
    }

    /** Stand-in for the system's media scanner, which a camera intent's file output passes through: it answers with the file itself. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Starts the app again: past the guide it opens the login screen; logs in as that doctor. */
    private static MainActivity relaunchAndLogin(String phone) {
        Robolectric.buildActivity(GuideActivity.class).setup();
        LoginActivity login = started(LoginActivity.class);
        click(login, R.id.btn_doctor);
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        return started(MainActivity.class);
    }

    /** Taps one of the three letters on the doctor home. */
    private static DoctorInvitationActivity openForm(MainActivity main, int letter) {
        click(main, letter);
        return started(DoctorInvitationActivity.class);
    }

    /** Opens the picker a row of the form starts. */
    private static <T extends Activity> T pick(Activity form, int row, Class<T> type) {
        click(form, row);
        return started(type);
    }

    /** Hands the finished picker's result back to the form. */
    private static void answer(Activity form, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a number popup from the row, turns its picker to the value and confirms. */
    private static void popup(Activity form, int row, int picker, int value) {
        click(form, row);
        ((NumberPicker) popupView().findViewById(picker)).setValue(value);
        click(popupView(), R.id.tv_ensure);
    }

    private static View popupView() {
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static ListView list(Activity activity, int id, int rows) {
        return list(activity.getWindow().getDecorView(), id, rows);
    }

    private static String rowText(Activity activity, int list, int position) {
        ListView view = activity.findViewById(list);
        return view.getAdapter() == null || view.getAdapter().getCount() <= position ? null
                : (String) view.getAdapter().getItem(position);
    }

    private static void tapCell(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The grid shows the picture at that cell (the image loader's drawable, not the placeholder). */
    private static boolean shown(GridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        View cell = grid.getChildAt(position);
        return cell != null && ((ImageView) cell.findViewById(R.id.iv_picture)).getDrawable()
                instanceof RoundedBitmapDisplayer.RoundedDrawable;
    }

    private static void pullUp(PullToRefreshListView pull) {
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 50, 0));
        assertTrue(pull.isRefreshing());
    }

    private static byte[] png(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
