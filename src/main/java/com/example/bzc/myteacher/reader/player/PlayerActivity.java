/*
 * Plays a video course and sells or exchanges access to it. On each start it requests the course
 * detail for the intent's courseId and the user's video membership. The course reply fills the
 * teacher and course texts and the catalog list, then plays the first video. The membership reply
 * picks which exchange offer is shown. The flags member, memberType, exchange and seriesPay are
 * written by these replies on the UI thread. They are read by the exchange button and by
 * onTimeUpdate, which pauses playback at the trial limit until the course is exchanged.
 */
package com.example.bzc.myteacher.reader.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.bzc.myteacher.reader.R;
import com.example.bzc.myteacher.reader.base.BaseActivity;
import com.example.bzc.myteacher.reader.book.BookInfoActivity;
import com.example.bzc.myteacher.reader.http.HttpRequest;
import com.example.bzc.myteacher.reader.http.RequestCallback;
import com.example.bzc.myteacher.reader.member.newmember.VideoClassMemberActivity;
import com.example.bzc.myteacher.reader.model.CourseVideoVo;
import com.example.bzc.myteacher.reader.model.CourseVo;
import com.example.bzc.myteacher.reader.model.MemberClassifyVo;
import com.example.bzc.myteacher.reader.model.MemberRightsVo;
import com.example.bzc.myteacher.reader.model.MemberVo;
import com.example.bzc.myteacher.reader.model.UserInfo;
import com.example.bzc.myteacher.reader.player.adapter.CourseCategoryAdapter;
import com.example.bzc.myteacher.reader.player.model.VideoParam;
import com.example.bzc.myteacher.reader.player.view.BasePlayer;
import com.example.bzc.myteacher.reader.player.view.VideoPlayer;
import com.example.bzc.myteacher.reader.util.Contance;
import com.example.bzc.myteacher.reader.util.DensityUtil;
import com.example.bzc.myteacher.reader.util.SharePreferenceUtil;
import com.example.bzc.myteacher.reader.util.ThreadUtil;
import com.example.bzc.myteacher.reader.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the player's listener, receiving time, back and full-screen events, and the
 * catalog adapter's listener, receiving video switches.
 */
public class PlayerActivity extends BaseActivity implements BasePlayer.VideoListener, CourseCategoryAdapter.OnSwitchVideoListener {
    @BindView(R.id.video_player)
    VideoPlayer videoPlayer;
    @BindView(R.id.course_category_radio)
    RadioButton categoryRadio;
    @BindView(R.id.teacher_info_radio)
    RadioButton infoRadio;
    @BindView(R.id.course_radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.catalog_recycle)
    RecyclerView recyclerView;
    CourseCategoryAdapter adapter;
    /**
     * The adapter holds this same list instance, so parseCourse refreshes the catalog by clearing
     * and refilling it, then calling notifyDataSetChanged; replacing the list object would leave
     * the adapter showing the old one.
     */
    List<CourseVideoVo> courseVideoVos = new ArrayList<>();

    @BindView(R.id.teacher_info_layout)
    LinearLayout infoLayout;
    @BindView(R.id.teacher_content_tv)
    TextView teacherContentTv;
    @BindView(R.id.teacher_name_tv)
    TextView teacherNameTv;
    @BindView(R.id.course_name_tv)
    TextView courseNameTv;
    @BindView(R.id.content_tv)
    TextView courseContentTv;
    @BindView(R.id.teacher_head_img)
    ImageView headImg;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.pass_tv)
    TextView passTv;
    @BindView(R.id.point_tv)
    TextView pointTv;
    @BindView(R.id.original_price_tv)
    TextView originalPriceTv;
    @BindView(R.id.real_price_tv)
    TextView realPriceTv;
    @BindView(R.id.remain_course_tv)
    TextView remainCourseTv;

    @BindView(R.id.exchange_layout)
    LinearLayout exchangeLayout;
    @BindView(R.id.exchange_tv)
    TextView exchangeTv;

    @BindView(R.id.sale_layout)
    LinearLayout saleLayout;
    @BindView(R.id.point_layout)
    LinearLayout pointLayout;
    @BindView(R.id.message_layout)
    FrameLayout messageLayout;

    /**
     * Both dialogs run the same exchange request on confirm and differ only in their wording:
     * membership rights versus 阅芽.
     */
    private CustomDialog exchangeDialog;
    private CustomDialog exchangeYueYaDialog;
    List<MemberClassifyVo> passClassifyVos = new ArrayList<>();
    /**
     * Filled by getMemberInfo from the classifys array under the "视频课会员" key of memberClassify.
     */
    List<MemberClassifyVo> videoClassifyVos = new ArrayList<>();
    List<MemberRightsVo> passRightsVos = new ArrayList<>();
    List<MemberRightsVo> videoClassVos = new ArrayList<>();

    private boolean isMember;
    /**
     * The parameters of the video now loaded in the player, set by playVideo and again by
     * onSwitchVideo.
     */
    private VideoParam currentVideo;
    /**
     * Read from the intent in afterInitView; a missing extra gives 0, which is still sent as the
     * course path segment.
     */
    private int courseId;
    /**
     * Copied from videoMemberStatus.member; together with memberType and the course count it picks
     * the exchange offer and dialog.
     */
    private boolean member = false;
    /**
     * Stays 0 until membership loads; an empty memberType string becomes -1, otherwise it is
     * parsed as an integer. Only the value 3 is tested here.
     */
    private int memberType = 0;
    /**
     * True when the course reports isSeriesExchange, and set true after a successful exchange;
     * while true, onTimeUpdate stops enforcing the trial limit.
     */
    private boolean exchange = false;
    private boolean seriesPay = false;
    private MemberVo memberVo;

    /**
     * Set by toggleFullScreen; onBackBtnClick reads it to leave full screen instead of closing.
     */
    private boolean fullScreen = false;
    /**
     * Uses the same unit as the time passed to onTimeUpdate and also caps the duration shown once
     * the trial ends.
     */
    private int freeTime = 30000;//30秒试听

    CourseVo courseVo;
    /**
     * Taken from the course; 0 hides the link to the book page.
     */
    private int bookId;

    @Override
    public void init() {
        setContentView(R.layout.activity_player);
        // Binding must follow setContentView, because the bound views only exist once the layout
        // is inflated.
        ButterKnife.bind(this);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void afterInitView() {
        // With no extra the id is 0, and loadCourseCategory requests the path ending in "/0".
        courseId = getIntent().getIntExtra("courseId", 0);
        UserInfo userInfo = JSON.parseObject(SharePreferenceUtil.getStringValue(this,
                "user_info"), UserInfo.class);
        radioListener();
        // The adapter has to exist before any course reply arrives, because parseCourse calls
        // notifyDataSetChanged on it.
        initRecycle();
        initDialog();
        initYueYaDialog();
    }

    /**
     * Chooses between the membership-rights offer and the priced offer. Example: member true,
     * memberType 3 and a course count of 2 show the point layout and the divider line, and hide
     * the sale layout and membership banner. Any other case shows the price, and shows the banner
     * unless seriesPay is set. If the course reply has not arrived yet, courseVo is null and the
     * else branch runs.
     */
    private void initPayOrExchangeCourse() {
        if (member && memberType == 3 && courseVo != null&&courseVo.getCount()>0) {
            line.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.GONE);
            exchangeTv.setText("立即兑换");
            pointLayout.setVisibility(View.VISIBLE);
            saleLayout.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.GONE);
            // A course already paid for needs no membership banner; otherwise the banner that
            // leads to VideoClassMemberActivity is shown.
            if(seriesPay){
                messageLayout.setVisibility(View.GONE);
            }else{
                messageLayout.setVisibility(View.VISIBLE);
            }
            exchangeTv.setText( "立即兑换");
            saleLayout.setVisibility(View.VISIBLE);
            pointLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        // Runs on every return to the foreground, for example after VideoClassMemberActivity or
        // BookInfoActivity, so membership and course state are reloaded. The two requests run in
        // order on the ThreadUtil worker, so the course is there when membership is applied.
        super.onStart();
        loadCourseCategory();
        getMemberInfo();
    }

    /**
     * Builds the membership-rights confirmation once; showDialog reuses it on each tap of the
     * exchange button.
     */
    private void initDialog() {
        exchangeDialog = new CustomDialog.Builder(this).setContent("确认使用视频课会员权益兑换此课程")
                .setTitle("课程兑换")
                .setNegativeStr("取消")
                .setPositiveStr("确认兑换")
                .setNegativeListener(new CustomDialog.onNegativeListener() {
                    @Override
                    public void onNegativeClick() {
                        // Cancel only closes the dialog; no request is sent.
                        exchangeDialog.dismiss();
                    }
                })
                .setPositiveListener(new CustomDialog.onPositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        exchange();
                    }
                })
                .build();
    }

    /**
     * Same flow as initDialog, but the wording asks to spend 阅芽 instead of membership rights.
     */
    private void initYueYaDialog() {
        exchangeYueYaDialog = new CustomDialog.Builder(this).setContent("确认使用阅芽兑换此课程")
                .setTitle("课程兑换")
                .setNegativeStr("取消")
                .setPositiveStr("确认兑换")
                .setNegativeListener(new CustomDialog.onNegativeListener() {
                    @Override
                    public void onNegativeClick() {
                        exchangeYueYaDialog.dismiss();
                    }
                })
                .setPositiveListener(new CustomDialog.onPositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        exchange();
                    }
                })
                .build();
    }

    /**
     * Registering the activity as the player listener is what makes onTimeUpdate, and so the trial
     * limit, run for this video.
     */
    public void playVideo(CourseVideoVo vo) {
        currentVideo = transVideoParamByCourseVideoVo(vo);
        videoPlayer.setParams(currentVideo);
        videoPlayer.setVideoListener(this);

    }

    /**
     * Both the view bounds and the surface are resized together, so the picture follows the new
     * box when full screen is toggled.
     */
    private void setVideoPlayerLayoutParam(int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        videoPlayer.setLayoutParams(params);
        videoPlayer.setSurfaceViewSize(width, height);
    }

    private VideoParam transVideoParamByCourseVideoVo(CourseVideoVo vo) {
        // Cover, name, intro and URL are copied into the player parameters.
        VideoParam params = new VideoParam();
        params.setCoverUrl(vo.getCourseImg());
        params.setVideoName(vo.getVideoName());
        params.setVideoIntro(vo.getVideoIntro());
        params.setVideoUrl(vo.getCourseUrl());
        return params;
    }

    /**
     * 获取屏幕方向
     */

    public int getScreenOrientation() {
        // Maps the current rotation to an ActivityInfo orientation, taking the device's natural
        // orientation into account. Example: a portrait phone turned to ROTATION_90 reports width
        // 1920 over height 1080, so it takes the first branch and returns LANDSCAPE. A landscape
        // tablet at ROTATION_0 with width greater than height matches neither test and takes the
        // else branch, which also returns LANDSCAPE.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

            }
        }

        return orientation;
    }

    /**
     * Switches the lower panel between the catalog list and the teacher info, and colors the
     * checked tab green and the other black.
     */
    private void radioListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The id is read back from the group, so only the two known radio ids change
                // anything; any other id leaves the panel as it is.
                int id = group.getCheckedRadioButtonId();
                switch (id) {
                    case R.id.course_category_radio:
                        infoLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        categoryRadio.setTextColor(getResources().getColor(R.color.green_tv));
                        infoRadio.setTextColor(getResources().getColor(R.color.black_tv));
                        break;
                    case R.id.teacher_info_radio:
                        infoLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        categoryRadio.setTextColor(getResources().getColor(R.color.black_tv));
                        infoRadio.setTextColor(getResources().getColor(R.color.green_tv));
                        break;
                }
            }
        });
    }

    private void initRecycle() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseCategoryAdapter(this, courseVideoVos);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Each path that leaves the screen stops playback first. On return, onStart reloads the course
     * and membership, so a purchase or exchange made elsewhere is picked up.
     */
    @OnClick({R.id.pass_tv, R.id.exchange_tv,R.id.message_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_layout:
                videoPlayer.stop();
                startActivity(new Intent(this,VideoClassMemberActivity.class));
                break;
            case R.id.pass_tv:
                videoPlayer.stop();
                Intent intent = new Intent(this, BookInfoActivity.class);
                // BookInfoActivity receives the bookId from the last course reply; when it is 0
                // this link is already hidden by parseCourse.
                intent.putExtra("bookId", bookId);
                startActivity(intent);
                break;
            case R.id.exchange_tv:
                // Mirrors the condition in initPayOrExchangeCourse, so the confirmation dialog
                // matches the kind of exchange offered.
                if (member && memberType == 3 && courseVo.getCount()>0) {
                    exchangeDialog.showDialog();
                } else {
                    //使用阅芽兑换
                    exchangeYueYaDialog.showDialog();
                }
                break;
        }
    }

    /**
     * Copies the course reply into the views and into the exchange and seriesPay flags, then loads
     * the catalog and starts the first video. If videos is null or empty, the catalog keeps its
     * previous contents and no video is loaded.
     */
    private void parseCourse() {
        bookId = courseVo.getBookId();
        teacherNameTv.setText(courseVo.getLecturer());
        courseNameTv.setText(courseVo.getSeriesName());
        courseContentTv.setText(courseVo.getSeriesIntro());
        teacherContentTv.setText(courseVo.getLecturerIntro());
        pointTv.setText("VIP权益");
        // The price line shows the exchange cost in 阅芽, and the remaining line shows how many
        // courses the user can still exchange.
        realPriceTv.setText(courseVo.getExchangePoint() + "片阅芽");
        remainCourseTv.setText("（还可兑换" + courseVo.getCount() + "套课程）");
        exchange = courseVo.isSeriesExchange();
        seriesPay = courseVo.isSeriesPay();
        Glide.with(this).load(courseVo.getLecturerAvatar()).error(R.mipmap.icon_head)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headImg);
        //如果是会员已兑换的课程或者有过购买或者兑换过的课程
        if ((exchange&&member)||seriesPay||exchange) {
            exchangeLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
        } else {
            exchangeLayout.setVisibility(View.VISIBLE);
        }
        if (bookId == 0) {
            // INVISIBLE rather than GONE keeps the link's space in the layout.
            passTv.setVisibility(View.INVISIBLE);
        }
        if (courseVo.getVideos() != null && courseVo.getVideos().size() > 0) {
            courseVideoVos.clear();
            courseVideoVos.addAll(courseVo.getVideos());
            adapter.notifyDataSetChanged();
            playVideo(courseVideoVos.get(0));
            // The course name and intro set above are replaced by those of the first video,
            // matching what starts playing.
            courseNameTv.setText(courseVideoVos.get(0).getVideoName());
            courseContentTv.setText(courseVideoVos.get(0).getVideoIntro());
            setWatchCounts(courseVideoVos.get(0).getId());
        }
    }

    /**
     * 设置点播次数
     */
    public void setWatchCounts(long id) {
        String url = Contance.VIDEO_COUNTS + "?videoId=" + id;

        HttpRequest request = new HttpRequest.Builder()
                .setUrl(url)
                .build();
        ThreadUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                request.get(new RequestCallback() {
                    @Override
                    public void onSuccess(final String result) {
                        System.out.println("视频点击统计--" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonObject = JSON.parseObject(result);
                                int code = jsonObject.getInteger("code");
                            }
                        });
                    }

                    @Override
                    public void onFailed(String result) {

                    }
                });
            }
        });
    }

    /**
     * Requests URL_COURSE followed by "/" and the courseId, for example "/12" for course 12. The
     * reply is handled through runOnUiThread because parseCourse updates views.
     */
    private void loadCourseCategory() {
        String url = Contance.URL_COURSE + "/" + courseId;
        HttpRequest request = new HttpRequest.Builder()
                .setUrl(url)
                .build();
        ThreadUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                request.get(new RequestCallback() {
                    @Override
                    public void onSuccess(final String result) {
                        System.out.println("课程详情--" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonObject = JSON.parseObject(result);
                                int code = jsonObject.getInteger("code");
                                // Code 0 means success: the data object is converted to a
                                // CourseVo, which drives the rest of the screen. Any other code
                                // only shows the server's message, and a failed request does
                                // nothing.
                                if (code == 0) {
                                    courseVo = JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(), CourseVo.class);
                                    parseCourse();
                                } else {
                                    Toast.makeText(PlayerActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }

                    @Override
                    public void onFailed(String result) {

                    }
                });
            }
        });
    }


    /**
     * 获取会员信息
     */
    private void getMemberInfo() {
        HttpRequest request = new HttpRequest.Builder()
                .setUrl(Contance.URL_NEW_MEMBER)
                .build();
        ThreadUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                request.get(new RequestCallback() {
                    @Override
                    public void onSuccess(final String result) {
                        System.out.println("会员中心---" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonObject = JSON.parseObject(result);
                                int code = jsonObject.getInteger("code");
                                if (code == 0) {
                                    JSONObject data = JSON.parseObject(jsonObject.getJSONObject("data").toJSONString());
                                    JSONObject memberClassify = data.getJSONObject("videoMemberStatus").getJSONObject("memberClassify");

                                    String memberTypeStr = data.getJSONObject("videoMemberStatus").getString("memberType");
                                    // An empty or missing memberType would make Integer.parseInt
                                    // throw, so it becomes -1 instead, which never matches the
                                    // value 3.
                                    if(TextUtils.isEmpty(memberTypeStr)){
                                        memberType=-1;
                                    }else{
                                        memberType = Integer.parseInt(memberTypeStr);
                                    }

                                    //判断是否为会员
                                    member = data.getJSONObject("videoMemberStatus").getBoolean("member");
                                    //视频课会员权益
                                    JSONObject videoClassifyJson = memberClassify.getJSONObject("视频课会员");
                                    videoClassifyVos.addAll(JSON.parseArray(videoClassifyJson.getJSONArray("classifys").toJSONString(), MemberClassifyVo.class));

                                    initPayOrExchangeCourse();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(String result) {

                    }
                });
            }
        });
    }

    /**
     * POSTs to BASE_URL plus "v1/book/course/{id}/exchange"; for example, course 7 gives
     * "v1/book/course/7/exchange". Each outcome closes whichever confirmation dialog is open. Only
     * a reply with code 0 unlocks playback and hides the offer. Another code shows the server's
     * message, and a failed request only closes the dialogs.
     */
    private void exchange() {
        String url = Contance.BASE_URL + "v1/book/course/" + courseVo.getId() + "/exchange";
        HttpRequest request = new HttpRequest.Builder()
                .setUrl(url)
                .build();
        ThreadUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                request.post(new RequestCallback() {
                    @Override
                    public void onSuccess(final String result) {
                        System.out.println("兑换课程--" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonObject = JSON.parseObject(result);
                                int code = jsonObject.getInteger("code");
                                if (code == 0) {
                                    //兑换成功需要刷新课程状态
                                    exchange=true;
                                    // exchange is now true, so onTimeUpdate no longer pauses. The
                                    // play button and the full duration come back, and a player
                                    // paused by the trial limit is resumed with its time tip hidden.
                                    videoPlayer.setPlayBtnCanShow(true);
                                    videoPlayer.setDuration(videoPlayer.getDuration());
                                    if(videoPlayer.isPause()){
                                        videoPlayer.play();
                                        videoPlayer.hideTimeTip();
                                    }
                                    Toast.makeText(PlayerActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                                    if (exchangeDialog != null && exchangeDialog.isShowing()) {
                                        exchangeDialog.dismiss();
                                    }

                                    if (exchangeYueYaDialog != null && exchangeYueYaDialog.isShowing()) {
                                        exchangeYueYaDialog.dismiss();
                                    }
                                    // Hiding the offer stops the user from exchanging the same
                                    // course twice from this screen; the next onStart rebuilds it
                                    // from the server's state.
                                    exchangeLayout.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(PlayerActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    if (exchangeDialog != null && exchangeDialog.isShowing()) {
                                        exchangeDialog.dismiss();
                                    }
                                    if (exchangeYueYaDialog != null && exchangeYueYaDialog.isShowing()) {
                                        exchangeYueYaDialog.dismiss();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(String result) {
                        if (exchangeDialog != null && exchangeDialog.isShowing()) {
                            exchangeDialog.dismiss();
                        }
                        if (exchangeYueYaDialog != null && exchangeYueYaDialog.isShowing()) {
                            exchangeYueYaDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes the keep-screen-on flag added in init, so it does not outlive this screen's
        // window.
        super.onDestroy();
        //清除屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * End, error, play and pause events from the player cause nothing here; only time updates, the
     * back button and the full-screen button change this screen.
     */
    @Override
    public void onEnd() {
    }

    @Override
    public void onError() {

    }

    @Override
    public void onPlay(int time) {

    }

    @Override
    public void onPause(int time) {
    }

    /**
     * Enforces the trial. Example: an update of 31000 with exchange false reaches the limit of
     * 30000. The play button is hidden, the time tip is shown, the displayed duration is capped at
     * 30000 and playback pauses. The exchange success handler undoes these four steps. Updates
     * below the limit, or any update once exchange is true, change nothing.
     */
    @Override
    public void onTimeUpdate(int time) {
        if (time >= freeTime) {
            if ((exchange && member) || exchange ) {
                return;
            }
            videoPlayer.setPlayBtnCanShow(false);
            videoPlayer.showTimeTip();
            videoPlayer.setDuration(freeTime);
            videoPlayer.pause();
        }
    }

    @Override
    public void onBackBtnClick() {
        // In full screen the first back press only returns to portrait; a second one closes the
        // activity.
        if (fullScreen) {
            toggleFullScreen();
        } else {
            finish();
            videoPlayer.stop();
        }

    }

    /**
     * Screen sizes are read before the requested rotation takes effect, which is why they are
     * swapped. Example: a 1080 by 1920 portrait screen with a 60-pixel status bar gives a 1920 by
     * 1020 landscape player. When leaving landscape, the screen height read while still in
     * landscape is the short side, which becomes the portrait width, and the height returns to
     * 200dp.
     */
    @Override
    public void toggleFullScreen() {
        //竖屏
        int height = DensityUtil.dip2px(this, 200);
        int width = DensityUtil.getWidth(this);
        int orientation = getScreenOrientation();
        // Any orientation other than plain landscape, including reverse landscape, goes to
        // full-screen landscape.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            width = DensityUtil.getHeight(this);
            height = DensityUtil.getWidth(this) - DensityUtil.getStatusBarHeight();
            fullScreen = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            width = DensityUtil.getHeight(this);
            fullScreen = false;
        }
        setVideoPlayerLayoutParam(width, height);
    }

    /**
     * Called by the catalog adapter; switchVideo replaces the video without setting the listener
     * again, so the one from playVideo, and with it the trial limit, still applies.
     */
    @Override
    public void onSwitchVideo(CourseVideoVo courseVideoVo) {
        currentVideo = transVideoParamByCourseVideoVo(courseVideoVo);
        videoPlayer.switchVideo(currentVideo);
        courseNameTv.setText(currentVideo.getVideoName());
        courseContentTv.setText(currentVideo.getVideoIntro());

    }
}
