/*
 * Covers the patient side of the app: the home tab with its banner carousel and doctor lists, the
 * paged doctor list and search screens, and collecting doctors into contacts. Every test logs in
 * as PATIENT through AppFlow and drives the screens with clicks, typing and list pulls. It then
 * polls with waitFor, because replies from the backend arrive asynchronously. Some tests first
 * register extra doctors through the backend's account endpoints so the lists grow past one page
 * of ten rows. The private helpers pick entries in the search bar's popups, find a carousel page
 * by its caption, and check paging and row contents.
 */
package com.dorrafen.medicines;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorrafen.medicines.activity.MainActivity;
import com.dorrafen.medicines.activity.user.DoctorDetailActivity;
import com.dorrafen.medicines.activity.user.DoctorListActivity;
import com.dorrafen.medicines.activity.user.HospitalDetailActivity;
import com.dorrafen.medicines.activity.user.SearchDoctorActivity;
import com.dorrafen.medicines.activity.user.UserContactActivity;
import com.dorrafen.medicines.components.view.ExpandTabView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PatientDoctorsTest extends AppFlow {

    @Test
    public void homeShowsBannersFeaturedAndRecommendedDoctors() {
        MainActivity main = login(PATIENT, PASSWORD, false);
        View home = main.fragments.get(0).getView();
        ListView doctors = list(home, R.id.lv_doctor, 3);
        // The recommended list shows three doctors in this fixed order.
        assertEquals(Arrays.asList("王建国", "刘芳", "陈明"), rowTexts(doctors, R.id.tv_name_item_doctor_more));
        // The featured doctor is the best rated one.
        waitFor("featured doctor", () -> text(home, R.id.tv_doctor_name).equals("刘芳"));
        assertEquals("深圳市人民医院", text(home, R.id.tv_doctor_hospital));
        // The doctor ID is shown wrapped as <医集ID：2002>, with a full-width colon.
        assertEquals("<医集ID：2002>", text(home, R.id.tv_doctor_id));
        ViewPager pager = home.findViewById(R.id.viewpager_introduction_hospitol);
        assertEquals(3, pager.getAdapter().getCount());
        ViewGroup dots = home.findViewById(R.id.ll_indicator_group_layout);
        assertEquals(3, dots.getChildCount());
        // The carousel turns every 3 seconds and its dot follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        // The focused dot is identified by the resource its background was created from, which has
        // to move to index 1 together with the page.
        assertEquals(R.mipmap.indicator_focused_view_pager, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        // The carousel downloads its images from the stand-in on loopback.
        ImageView banner = page(pager, 1).findViewById(R.id.view_pager_item_image);
        waitFor("banner image", () -> banner.getBackground() instanceof BitmapDrawable);
        // The banner's background must be a BitmapDrawable with a 720-pixel-wide bitmap, not just
        // any drawable.
        assertEquals(720, ((BitmapDrawable) banner.getBackground()).getBitmap().getWidth());

        banner.performClick();
        HospitalDetailActivity hospital = started(HospitalDetailActivity.class);
        waitFor("banner text", () -> text(hospital, R.id.tv_about_us_hospital).startsWith("深圳市人民医院"));
        ImageView picture = hospital.findViewById(R.id.iv_hospitel);
        waitFor("banner picture", () -> picture.getDrawable() != null);

        click(main, R.id.linear_layout_doctor);
        DoctorDetailActivity featured = started(DoctorDetailActivity.class);
        waitFor("featured detail", () -> text(featured, R.id.tv_doctor_detail_name).equals("刘芳"));
        // The stars fill to the grade, out of five.
        RatingBar stars = featured.findViewById(R.id.ratingbar_doctor_detail_bottom_star);
        assertEquals(5, stars.getNumStars());
        // The grade text is parsed as a whole number and compared with the rating at delta 0. The
        // second check stops a zero grade from passing with empty stars.
        assertEquals(Integer.parseInt(text(featured, R.id.tv_doctor_detail_bottom_grade)), stars.getRating(), 0);
        assertTrue(stars.getRating() > 0);
        tapRow(doctors, 2);
        DoctorDetailActivity row = started(DoctorDetailActivity.class);
        waitFor("row detail", () -> text(row, R.id.tv_doctor_detail_name).equals("陈明"));

        // A new view of the tab shows the doctors, and the banners with one dot each, again.
        View again = recreateView(main.fragments.get(0));
        assertEquals(Arrays.asList("王建国", "刘芳", "陈明"), rowTexts(list(again, R.id.lv_doctor, 3), R.id.tv_name_item_doctor_more));
        ViewPager newPager = again.findViewById(R.id.viewpager_introduction_hospitol);
        // The new view's pager gets its adapter only after the banner data load, so the test waits
        // for it before counting pages.
        waitFor("banners", () -> newPager.getAdapter() != null);
        assertEquals(3, newPager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) again.findViewById(R.id.ll_indicator_group_layout)).getChildCount());
    }

    @Test
    public void doctorListPagesSearchesAndOpensDetail() throws Exception {
        // Nine new doctors plus the three already there make twelve. That is one page of ten and a
        // second page of two, which is what secondPageOpens relies on.
        addDoctors(9);
        MainActivity main = login(PATIENT, PASSWORD, false);
        click(main, R.id.tv_doctor_more);
        DoctorListActivity more = started(DoctorListActivity.class);
        View root = more.getWindow().getDecorView();
        // Position 11 is the last of the twelve rows, and on this screen it opens the last
        // registered doctor.
        ListView rows = secondPageOpens(root, 11, "用户0009");

        type(more, R.id.et_search, "王");
        waitForRows(rows, R.id.tv_name_item_doctor_more, "王建国");
        tapRow(rows, 0);
        View detail = started(DoctorDetailActivity.class).getWindow().getDecorView();
        waitFor("detail", () -> text(detail, R.id.tv_doctor_detail_name).equals("王建国"));
        assertEquals("主任医师", text(detail, R.id.tv_doctor_detail_title));
        assertEquals("心内科", text(detail, R.id.tv_doctor_detail_section));
        assertEquals("<医集ID：2001>", text(detail, R.id.tv_doctor_detail_id));
        assertEquals("冠心病、高血压、心律失常", text(detail, R.id.tv_doctor_detail_disease));
        assertTrue(text(detail, R.id.tv_doctor_detail_introduction).startsWith("从事心血管内科"));
        // 王建国's grade reads 0 here, while the featured doctor on the home screen must have a grade
        // above zero.
        assertEquals("0", text(detail, R.id.tv_doctor_detail_bottom_grade));
    }

    @Test
    public void searchNarrowsByAreaAndDepartment() throws Exception {
        addDoctors(9);
        MainActivity main = login(PATIENT, PASSWORD, false);
        click(main, R.id.et_search);
        SearchDoctorActivity search = started(SearchDoctorActivity.class);
        View root = search.getWindow().getDecorView();
        // On the search screen, position 10 opens 用户0008, one place earlier than the same doctor's
        // neighbour on the plain list.
        ListView rows = secondPageOpens(root, 10, "用户0008");
        // Quick edits: only the last text's doctors are listed.
        type(search, R.id.et_search, "骨科");
        type(search, R.id.et_search, "主任医师");
        waitForRows(rows, R.id.tv_name_item_doctor_more, "王建国", "刘芳");
        // Once the search has narrowed the list, a pull-up adds nothing to the two rows.
        pull(root.findViewById(R.id.lv_doctor_list), false);
        assertEquals(Arrays.asList("王建国", "刘芳"), rowTexts(rows, R.id.tv_name_item_doctor_more));

        ExpandTabView tabs = search.findViewById(R.id.expand_tab_view);
        waitFor("tabs", () -> tabs.getChildCount() == 2);
        // Picking 内科 in the department tab keeps both doctors and renames the tab to 内科.
        pick(tabs, 1, R.id.section_list_view, "内科");
        waitForRows(rows, R.id.tv_name_item_doctor_more, "王建国", "刘芳");
        assertEquals("内科", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Picking 浙江省 opens its city list, which must show two cities with 杭州市 first.
        pick(tabs, 0, R.id.province_list_view, "浙江省");
        ListView cities = popupView().findViewById(R.id.city_list_view);
        waitFor("cities", () -> cities.getAdapter().getCount() == 2 && cities.getAdapter().getItem(0).equals("杭州市"));
        // Two provinces tapped before the first one's cities arrive: only the last one's cities show.
        ListView provinces = popupView().findViewById(R.id.province_list_view);
        assertEquals("浙江省", provinces.getAdapter().getItem(1));
        // This click uses a fresh row view and does not idle afterwards. 广东省 is picked straight
        // after it, so the 浙江省 reply can arrive after the 广东省 request has gone out.
        provinces.getAdapter().getView(1, null, provinces).performClick();
        pickIn(R.id.province_list_view, "广东省");
        waitFor("cities", () -> cities.getAdapter().getCount() == 2 && cities.getAdapter().getItem(1).equals("深圳市"));
        // Picking 深圳市 narrows the list to 刘芳 and renames the area tab to 深圳市.
        pickIn(R.id.city_list_view, "深圳市");
        waitForRows(rows, R.id.tv_name_item_doctor_more, "刘芳");
        assertEquals("深圳市", ((TextView) tabs.getChildAt(0)).getText().toString());
    }

    @Test
    public void collectedDoctorIsFoundInContacts() {
        MainActivity main = login(PATIENT, PASSWORD, false);
        tapRow(list(main.fragments.get(0).getView(), R.id.lv_doctor, 3), 2);
        DoctorDetailActivity detail = started(DoctorDetailActivity.class);
        waitFor("detail", () -> text(detail, R.id.tv_doctor_detail_name).equals("陈明"));
        click(detail, R.id.iv_collection);
        waitForToast("收藏成功");

        click(main, R.id.tb_common_person_center);
        click(main, R.id.ll_contact);
        UserContactActivity contacts = started(UserContactActivity.class);
        ListView rows = list(contacts, R.id.lv_docter_contact_list, 2);
        // 王建国 is already a contact before this test, and 陈明 is added by the collect just made.
        assertEquals(Arrays.asList("王建国", "陈明"), rowTexts(rows, R.id.tv_item_doctor_name));
        // Quick edits: only the last text's contacts are listed.
        type(contacts, R.id.et_contact_search, "王");
        type(contacts, R.id.et_contact_search, "陈");
        waitForRows(rows, R.id.tv_item_doctor_name, "陈明");
        pull(contacts.findViewById(R.id.lv_docter_contact_list), false);
        assertEquals(Arrays.asList("陈明"), rowTexts(rows, R.id.tv_item_doctor_name));
        assertEquals("浙江大学医学院附属第一医院", text(rows.getAdapter().getView(0, null, rows), R.id.tv_item_doctor_hospital));

        // The detail screen is still alive, so tapping it again removes the collection. Reopening
        // contacts must then leave only 王建国.
        click(detail, R.id.iv_collection);
        waitForToast("取消收藏成功");
        click(main, R.id.ll_contact);
        UserContactActivity again = started(UserContactActivity.class);
        ListView left = list(again, R.id.lv_docter_contact_list, 1);
        assertEquals(Arrays.asList("王建国"), rowTexts(left, R.id.tv_item_doctor_name));
    }

    @Test
    public void keywordsMatchHospitalDepartmentAndTitleAndPagingStopsAtTheEnd() {
        MainActivity main = login(PATIENT, PASSWORD, false);
        click(main, R.id.tv_doctor_more);
        DoctorListActivity more = started(DoctorListActivity.class);
        View root = more.getWindow().getDecorView();
        ListView rows = list(root, R.id.lv_doctor_list, 3);
        type(more, R.id.et_search, "深圳");
        waitForRows(rows, R.id.tv_name_item_doctor_more, "刘芳");
        type(more, R.id.et_search, "骨科");
        waitForRows(rows, R.id.tv_name_item_doctor_more, "陈明");
        // A quick edit: the answer for the older text is not appended.
        type(more, R.id.et_search, "深圳");
        type(more, R.id.et_search, "主任医师");
        waitForRows(rows, R.id.tv_name_item_doctor_more, "王建国", "刘芳");
        // The page after the last adds nothing; a pull down reloads the first page without duplicates.
        pull(root.findViewById(R.id.lv_doctor_list), false);
        assertEquals(Arrays.asList("王建国", "刘芳"), rowTexts(rows, R.id.tv_name_item_doctor_more));
        // A pull down reloads the first page, which must replace the rows rather than append to
        // them.
        pull(root.findViewById(R.id.lv_doctor_list), true);
        assertEquals(Arrays.asList("王建国", "刘芳"), rowTexts(rows, R.id.tv_name_item_doctor_more));
    }

    @Test
    public void collectAndRemoveFollowEachTap() {
        MainActivity main = login(PATIENT, PASSWORD, false);
        click(main, R.id.tv_doctor_more);
        DoctorListActivity more = started(DoctorListActivity.class);
        View root = more.getWindow().getDecorView();
        ListView rows = list(root, R.id.lv_doctor_list, 3);
        // 王建国 starts as collected, so the first tap in the loop removes him.
        assertEquals(Arrays.asList("已收藏", "未收藏", "未收藏"), rowTexts(rows, R.id.btn_add_doctor));
        tapRow(rows, 0);
        DoctorDetailActivity detail = started(DoctorDetailActivity.class);
        waitFor("detail", () -> text(detail, R.id.tv_doctor_detail_name).equals("王建国"));
        String[] expected = {"取消收藏成功", "未收藏", "收藏成功", "已收藏", "取消收藏成功", "未收藏"};
        // expected holds pairs of toast text and row label, so i steps by two. Each tap toggles
        // the collection, and a reload then shows the new label on row 0.
        for (int i = 0; i < expected.length; i += 2) {
            // The toast count is taken before the click, so the wait ends only on a toast shown
            // after it.
            int shown = ShadowToast.shownToastCount();
            click(detail, R.id.iv_collection);
            waitFor("toast", () -> ShadowToast.shownToastCount() > shown);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            // Rows are rebuilt by a pull-down reload. The wait for three rows makes sure the label
            // is read from the new data.
            pull(root.findViewById(R.id.lv_doctor_list), true);
            waitFor("reload", () -> rows.getAdapter().getCount() == 3);
            assertEquals(expected[i + 1], rowTexts(rows, R.id.btn_add_doctor).get(0));
        }
    }

    /** Registers doctors 用户0001.. through the stand-in's own register calls. */
    private static void addDoctors(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            // %04d pads i to four digits, so i = 1 gives the eleven-digit number 13700000001. Each
            // registration uses the code the backend recorded for that phone after sendCode.
            String phone = String.format("1370000%04d", i);
            post("/account/sendCode", "phone=" + phone + "&type=1");
            post("/account/reg", "phone=" + phone + "&password=123456&type=1&code=" + backend.lastCode(phone));
        }
    }

    /** Opens a tab of the search bar and taps an entry of a list in it. */
    private static void pick(ExpandTabView tabs, int tab, int listId, String entry) {
        // Clicking the tab opens its popup, and idling lets it show before the list inside it is
        // searched.
        tabs.getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickIn(listId, entry);
    }

    private static void pickIn(int listId, String entry) {
        ListView list = popupView().findViewById(listId);
        // The popup list is searched linearly and the first matching entry is clicked. A missing
        // entry throws AssertionError instead of passing without a click.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.getAdapter().getView(i, null, list).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** The carousel page of that position; each page's hidden caption names its position. */
    private static View page(ViewPager pager, int position) {
        // A one-element array lets the lambda store the view it finds, since a captured local
        // cannot be reassigned.
        View[] found = new View[1];
        waitFor("page " + position, () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Pager children are searched instead of indexed by position, because the pager
                // holds only some pages. Each child is matched on its caption; for position 1 that
                // is "tt1 viewPager".
                if (text(pager.getChildAt(i), R.id.view_pager_item_detail).equals("tt" + position + " viewPager")) {
                    found[0] = pager.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Pulls up this doctor list's second page and taps one of its rows, which opens that doctor. */
    private static ListView secondPageOpens(View root, int position, String name) {
        // The first page holds ten rows before any pull.
        ListView rows = list(root, R.id.lv_doctor_list, 10);
        // A pull-up while offline loads nothing; the next one still brings page 2.
        pullUpOffline(root.findViewById(R.id.lv_doctor_list));
        assertEquals(10, rows.getAdapter().getCount());
        pull(root.findViewById(R.id.lv_doctor_list), false);
        // The second page brings the count from 10 to 12.
        waitFor("second page", () -> rows.getAdapter().getCount() == 12);
        tapRow(rows, position);
        DoctorDetailActivity paged = started(DoctorDetailActivity.class);
        waitFor("paged detail", () -> text(paged, R.id.tv_doctor_detail_name).equals(name));
        return rows;
    }

    /** Waits until the list holds that many rows, then checks what they show. */
    private static void waitForRows(ListView list, int id, String... expected) {
        // The row count is awaited first and the text checked after, so the check never reads a
        // half-loaded list.
        waitFor(expected.length + " rows", () -> list.getAdapter().getCount() == expected.length);
        assertEquals(Arrays.asList(expected), rowTexts(list, id));
    }
}
