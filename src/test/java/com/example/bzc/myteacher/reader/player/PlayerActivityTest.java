/*
 * Robolectric tests of the player screen against BackendStub, served on the port taken from
 * Contance.BASE_URL. Each test opens the screen for a course id, then calls settle. settle drains
 * the single request worker and the main looper twice, so a request and any request its answer
 * starts have both finished before the asserts. ShadowMediaPlayer reports every source as 60 s
 * long, and play(seconds) advances the main looper's clock to run the player's updates and the
 * trial limit. Tests set BackendStub fields to change what the server answers and read them
 * afterwards to check what the screen sent.
 */
package com.example.bzc.myteacher.reader.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.bzc.myteacher.reader.R;
import com.example.bzc.myteacher.reader.book.BookInfoActivity;
import com.example.bzc.myteacher.reader.member.newmember.VideoClassMemberActivity;
import com.example.bzc.myteacher.reader.player.view.VideoPlayer;
import com.example.bzc.myteacher.reader.util.Contance;
import com.example.bzc.myteacher.reader.util.ThreadUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendStub;

/**
 * Fixes a 360 by 760 dp portrait screen, so the display height and the full-screen width are the
 * same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class PlayerActivityTest {
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started before each test on the port of Contance.BASE_URL, so the screen's requests
        // reach BackendStub.
        BackendStub.start(URI.create(Contance.BASE_URL).getPort());
        // The host's media: every video lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * setup drives the activity through create, start and resume. The requests these start only
     * finish inside settle. A second call builds a new activity without finishing the first.
     */
    private void open(int courseId) throws Exception {
        controller = Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("courseId", courseId));
        activity = controller.setup().get();
        settle();
    }

    /** Waits for the requests given so far, and for those their answers give, and shows the answers. */
    private static void settle() throws InterruptedException {
        // Two rounds. The first waits for requests already queued, and idling the looper then
        // delivers their answers, which may queue follow-up requests. The second round waits for
        // those.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The worker runs tasks one after another in order, so this latch counts down only
            // after each task queued before it has run.
            ThreadUtil.getInstance().execute(done::countDown);
            // Fails the test if the worker is still busy after 5 seconds.
            assertTrue(done.await(5, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void play(int seconds) {
        // Runs every main-looper task due within that many seconds, including each 500 ms position
        // update; the tests rely on the player's position moving with this clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    private VideoPlayer player() {
        return view(R.id.video_player);
    }

    /**
     * Opens the exchange dialog, then taps its positive or negative text. Returns the dialog so
     * callers can check its text and that it closed.
     */
    private Dialog confirmExchange(boolean confirm) throws InterruptedException {
        click(view(R.id.exchange_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(confirm ? R.id.dialog_positive_tv : R.id.dialog_negative_tv));
        return dialog;
    }

    @Test
    public void opensCourseAndPlaysItsFirstVideoOrToastsTheServersRefusal() throws Exception {
        open(1);
        assertEquals("王老师", text(R.id.teacher_name_tv));
        assertEquals("30片阅芽", text(R.id.real_price_tv));
        assertEquals("第一课 选书", text(R.id.course_name_tv));
        assertEquals("怎样为孩子挑选绘本", text(R.id.content_tv));
        assertEquals("第一课 选书", text(R.id.video_name_tv));
        assertEquals("暂停", text(R.id.play_btn));
        // Opening plays the first video, and the screen reports one watch of video 11 to
        // BackendStub.
        assertEquals(Integer.valueOf(1), BackendStub.watchCounts.get(11L));

        // An unknown course id gets a refusal, which the screen shows as a toast.
        open(99);
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void membershipChoosesTheExchangeRow() throws Exception {
        open(1);
        assertEquals(View.VISIBLE, view(R.id.sale_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.message_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.point_layout).getVisibility());

        // A member of type 3 with 2 rights left gets the points row, showing the count, in place
        // of the sale and message rows.
        BackendStub.member = true;
        BackendStub.memberType = "3";
        BackendStub.count = 2;
        open(1);
        assertEquals(View.VISIBLE, view(R.id.point_layout).getVisibility());
        assertEquals("（还可兑换2套课程）", text(R.id.remain_course_tv));
        assertEquals(View.GONE, view(R.id.sale_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.message_layout).getVisibility());
    }

    @Test
    public void trialPausesAnUnexchangedCourseAt30SecondsOnly() throws Exception {
        open(1);
        // At 29 s the trial is still running; by 31 s the player has paused itself, hidden the
        // play button and shown the time tip.
        play(29);
        assertFalse(player().isPause());
        play(2);
        assertTrue(player().isPause());
        assertEquals(View.GONE, view(R.id.play_btn).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.time_tip_tv).getVisibility());

        // Once the course is exchanged, the exchange row hides and playback passes 30 s without
        // pausing.
        BackendStub.exchanged.add(1);
        open(1);
        assertEquals(View.GONE, view(R.id.exchange_layout).getVisibility());
        play(40);
        assertFalse(player().isPause());
    }

    @Test
    public void yueYaExchangeIsRefusedWithoutBalanceAndEndsTheTrialWithIt() throws Exception {
        open(1);
        play(31);
        // With BackendStub's starting balance the exchange is refused. The dialog still closes and
        // the trial pause stays.
        Dialog dialog = confirmExchange(true);
        assertEquals("阅芽不足，兑换失败", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(player().isPause());

        // With 40 points the course priced 30 is exchanged, leaving 40 - 30 = 10. Playback resumes
        // with the full 60000 ms seek bar and no time tip, and it runs on past the trial.
        BackendStub.points = 40;
        confirmExchange(true);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, BackendStub.points);
        assertFalse(player().isPause());
        assertEquals(View.GONE, view(R.id.time_tip_tv).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.play_btn).getVisibility());
        assertEquals(60000, ((SeekBar) view(R.id.seek_bar)).getMax());
        assertEquals(View.GONE, view(R.id.exchange_layout).getVisibility());
        play(10);
        assertFalse(player().isPause());
    }

    @Test
    public void memberRightsExchangeUsesOneRightAndCancelSendsNothing() throws Exception {
        BackendStub.member = true;
        BackendStub.memberType = "3";
        BackendStub.count = 2;
        open(1);
        // Cancelling closes the dialog and sends nothing, so both rights remain.
        Dialog dialog = confirmExchange(false);
        assertEquals("确认使用视频课会员权益兑换此课程",
                ((TextView) dialog.findViewById(R.id.dialog_content_tv)).getText().toString());
        assertFalse(dialog.isShowing());
        assertEquals(2, BackendStub.count);

        // Confirming spends one right, from 2 to 1, and marks course 1 exchanged.
        confirmExchange(true);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendStub.count);
        assertTrue(BackendStub.exchanged.contains(1));
    }

    @Test
    public void catalogItemSwitchesTheVideo() throws Exception {
        open(1);
        // The second catalog line is the course's second video; tapping it changes the texts above
        // and the player's name.
        click(((RecyclerView) view(R.id.catalog_recycle)).getChildAt(1));
        assertEquals("第二课 提问", text(R.id.course_name_tv));
        assertEquals("读完以后问什么", text(R.id.content_tv));
        assertEquals("第二课 提问", text(R.id.video_name_tv));
    }

    @Test
    public void teacherTabShowsTheInfoPanelInGreen() throws Exception {
        open(1);
        // Switching tabs swaps the visible panel and recolours both tab texts.
        click(view(R.id.teacher_info_radio));
        assertEquals(View.VISIBLE, view(R.id.teacher_info_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.catalog_recycle).getVisibility());
        int green = activity.getColor(R.color.green_tv);
        assertEquals(green, ((TextView) view(R.id.teacher_info_radio)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.black_tv), ((TextView) view(R.id.course_category_radio)).getCurrentTextColor());
    }

    @Test
    public void fullScreenTurnsToLandscapeAndBackLeavesItBeforeClosing() throws Exception {
        open(1);
        // The portrait height is the screen's long side, which full screen gives the player as its
        // width.
        int portraitHeight = activity.getResources().getDisplayMetrics().heightPixels;
        click(view(R.id.full_screen_btn));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(portraitHeight, player().getLayoutParams().width);

        // The test changes the configuration itself to match the requested orientation before
        // pressing back.
        RuntimeEnvironment.setQualifiers("+land");
        // Back in landscape only returns to portrait; back in portrait finishes the screen and
        // stops the video.
        click(view(R.id.back_btn));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());

        RuntimeEnvironment.setQualifiers("+port");
        click(view(R.id.back_btn));
        assertTrue(activity.isFinishing());
        assertEquals("播放", text(R.id.play_btn));
    }

    @Test
    public void membershipAndBookEntriesStopPlaybackAndOpenTheirScreens() throws Exception {
        open(1);
        // Opening the membership screen stops the video first, leaving the button showing 播放.
        click(view(R.id.message_layout));
        assertEquals("播放", text(R.id.play_btn));
        assertEquals(VideoClassMemberActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The book entry passes course 1's bookId, 7, as the int extra bookId.
        click(view(R.id.pass_tv));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("bookId", 0));

        // Course 2 hides the book entry with INVISIBLE, which keeps its space in the layout.
        open(2);
        assertEquals(View.INVISIBLE, view(R.id.pass_tv).getVisibility());
    }

    @Test
    public void returningToTheScreenReloadsCourseAndMembership() throws Exception {
        open(1);
        BackendStub.member = true;
        BackendStub.memberType = "3";
        BackendStub.count = 1;
        BackendStub.exchanged.add(1);
        // Leaving and returning through restart and resume makes the screen request course and
        // membership again, so BackendStub's new member state and exchange show without reopening.
        controller.pause().stop().restart().resume();
        settle();
        assertEquals(View.VISIBLE, view(R.id.point_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.exchange_layout).getVisibility());
    }
}
