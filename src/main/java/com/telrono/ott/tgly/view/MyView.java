/*
 * Resizes and repositions the views of many screens and dialogs so that layouts designed for a
 * 1280x720 screen fit the real display. Each method takes views its caller has already obtained.
 * It casts each view's current LayoutParams to the type of that view's parent, overwrites width,
 * height, margins, grid spacing, padding or text size with design values scaled to the screen, and
 * hands the params back through setLayoutParams. The class keeps no state of its own: scaled
 * values come from ScrnAdapter calls or from inline arithmetic on the static ChangLiang.width,
 * ChangLiang.heigth and ChangLiang.dpi fields. Those fields must therefore hold the display values
 * before any method runs, because at zero every inline size works out to 0. Despite the get
 * prefix, no method returns a value.
 */
package com.telrono.ott.tgly.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.util.MyGridViewTextView;
import com.telrono.ott.tgly.view.MyLifeWheelRadar;
import com.telrono.ott.tgly.util.ScrnAdapter;
import com.telrono.ott.tgly.util.SelectorImageView;
import com.telrono.ott.tgly.util.SelectorRelativeLayoutView;
import com.telrono.ott.tgly.util.SignGridView;

/**
 * Holds only static methods. Every method mutates views, so calls belong on the thread that owns
 * those views, normally the Android main thread.
 */
public class MyView {
    /**
     * Unlike most methods here, this one scales against the width and heigth passed in rather than
     * the ChangLiang fields, so the caller decides which dimensions count as the screen.
     */
    public static void getPopGridView(GridView gridView, int width, int heigth) {
        // The cast assumes the grid's parent is a RelativeLayout. A grid inside another parent
        // type carries other params and the cast throws ClassCastException.
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)
                gridView.getLayoutParams();
        // Multiplying before dividing means integer truncation drops only the final fraction. With
        // heigth 1080, 1080 * 260 / 720 gives 390, whereas 260 / 720 computed first would give 0.
        lp2.topMargin = heigth * 260 / 720;
        // Example: width 1920 gives 1920 * 720 / 1280 = 1080 px, the same 56.25% share of the
        // screen the design gives at 1280. Height 1080 likewise gives 1080 * 360 / 720 = 540 px.
        lp2.width = width * 720 / 1280;
        lp2.height = heigth * 360 / 720;
        // Changing fields on the params object does not by itself schedule a new layout pass.
        // Passing the params back through setLayoutParams does, which is why every block in this
        // class ends with that call.
        gridView.setLayoutParams(lp2);
    }

    /**
     * Sizes one cell of a popup grid, meaning its outer selector view, picture and title. Each
     * call handles the three views of a single cell only.
     */
    public static void getPopTodayGridViewItem(SelectorRelativeLayoutView select_jinrikecheng_list_item, ImageView im_pic, MyGridViewTextView tv_biaoti) {

        RelativeLayout.LayoutParams lp_select_jinrikecheng_list_item = (RelativeLayout.LayoutParams) select_jinrikecheng_list_item.getLayoutParams();
        // Values are passed as a design number plus the reference size it belongs to: 210 of the
        // 1280 design width here and 160 of the 720 design height below. The pixel result is
        // whatever ScrnAdapter returns for that pair.
        lp_select_jinrikecheng_list_item.width = ScrnAdapter.getWidth(210, 1280);
        lp_select_jinrikecheng_list_item.height = ScrnAdapter.getHeight(160, 720);
        lp_select_jinrikecheng_list_item.topMargin = ScrnAdapter.getHeight(10, 720);
        select_jinrikecheng_list_item.setLayoutParams(lp_select_jinrikecheng_list_item);

        // The picture needs a RelativeLayout parent, just like the cell view, or the cast fails.
        RelativeLayout.LayoutParams lp_im_pic = (RelativeLayout.LayoutParams) im_pic.getLayoutParams();
        lp_im_pic.width = ScrnAdapter.getWidth(171, 1280);
        lp_im_pic.height = ScrnAdapter.getHeight(117, 720);
        lp_im_pic.topMargin = ScrnAdapter.getHeight(10, 720);
        // The picture is 171 wide inside a 210-wide cell. With this 20 left margin, 19 design
        // units remain on the right, so the picture sits close to the centre.
        lp_im_pic.leftMargin = ScrnAdapter.getWidth(20, 1280);
        im_pic.setLayoutParams(lp_im_pic);

        RelativeLayout.LayoutParams lp_tv_biaoti = (RelativeLayout.LayoutParams) tv_biaoti.getLayoutParams();
        lp_tv_biaoti.width = ScrnAdapter.getWidth(120, 1280);
        lp_tv_biaoti.leftMargin = ScrnAdapter.getWidth(40, 1280);
        // TextView reads the single-float setTextSize argument as sp, so the value returned here
        // is further scaled by the system's font density before drawing.
        tv_biaoti.setTextSize(ScrnAdapter.getTextSize(20, 160));
        tv_biaoti.setLayoutParams(lp_tv_biaoti);
    }

    /**
     * Applies sizes to a dialog made of five text views, one spacer layout and two buttons. The
     * casts below require the fifth text, the spacer and both buttons to sit in LinearLayout
     * parents.
     */
    public static void getJujiDialogChongzhi(TextView juji_dialog_tv_1, TextView juji_dialog_tv_2, TextView juji_dialog_tv_3, TextView juji_dialog_tv_4, TextView juji_dialog_tv_5, LinearLayout juji_dialog_ll_1, Button juji_dialog_chongzhi_ok, Button juji_dialog_chongzhi_cancel) {
        // The first text gets 30 against the 20 used for the other four, which makes it the
        // largest text in this dialog.
        juji_dialog_tv_1.setTextSize(ScrnAdapter.getTextSize(30, 160));
        juji_dialog_tv_2.setTextSize(ScrnAdapter.getTextSize(20, 160));
        juji_dialog_tv_3.setTextSize(ScrnAdapter.getTextSize(20, 160));
        juji_dialog_tv_4.setTextSize(ScrnAdapter.getTextSize(20, 160));
        juji_dialog_tv_5.setTextSize(ScrnAdapter.getTextSize(20, 160));

        LinearLayout.LayoutParams lp_juji_dialog_tv_5 = (LinearLayout.LayoutParams) juji_dialog_tv_5.getLayoutParams();
        lp_juji_dialog_tv_5.topMargin = ScrnAdapter.getHeight(20, 720);
        juji_dialog_tv_5.setLayoutParams(lp_juji_dialog_tv_5);

        LinearLayout.LayoutParams lp_juji_dialog_ll_1 = (LinearLayout.LayoutParams) juji_dialog_ll_1.getLayoutParams();
        // Only the height is replaced, to 10 design units. The width keeps whatever the view
        // already had.
        lp_juji_dialog_ll_1.height = ScrnAdapter.getHeight(10, 720);
        juji_dialog_ll_1.setLayoutParams(lp_juji_dialog_ll_1);

        LinearLayout.LayoutParams lp_juji_dialog_chongzhi_ok = (LinearLayout.LayoutParams) juji_dialog_chongzhi_ok.getLayoutParams();
        // Both buttons receive the same 80 x 40 design size and text size 20, so they stay equal
        // as a pair.
        lp_juji_dialog_chongzhi_ok.height = ScrnAdapter.getHeight(40, 720);
        lp_juji_dialog_chongzhi_ok.width = ScrnAdapter.getWidth(80, 1280);
        juji_dialog_chongzhi_ok.setTextSize(ScrnAdapter.getTextSize(20, 160));
        juji_dialog_chongzhi_ok.setLayoutParams(lp_juji_dialog_chongzhi_ok);

        LinearLayout.LayoutParams lp_juji_dialog_chongzhi_cancel = (LinearLayout.LayoutParams) juji_dialog_chongzhi_cancel.getLayoutParams();
        lp_juji_dialog_chongzhi_cancel.height = ScrnAdapter.getHeight(40, 720);
        lp_juji_dialog_chongzhi_cancel.width = ScrnAdapter.getWidth(80, 1280);
        juji_dialog_chongzhi_cancel.setTextSize(ScrnAdapter.getTextSize(20, 160));
        juji_dialog_chongzhi_cancel.setLayoutParams(lp_juji_dialog_chongzhi_cancel);
    }

    /**
     * Lays out a screen built from a picture, a title, a small icon, an info text, two images, a
     * button row and a grid. The casts mix parent types: juji_im1, juji_im2 and
     * linearyout_jujibutton must sit in LinearLayouts, while image_pic, text_title,
     * tv_juji_tangguobi, text_info and gridView_juji must sit in RelativeLayouts.
     */
    public static void getJujiActivity(ImageView image_pic, TextView text_title, TextView textView2, TextView tv_juji_price, ImageView tv_juji_tangguobi, TextView tv_juji_mianfei, TextView text_info, ImageView juji_im1, ImageView juji_im2, LinearLayout linearyout_jujibutton, GridView gridView_juji) {
        RelativeLayout.LayoutParams lp_image_pic = (RelativeLayout.LayoutParams) image_pic.getLayoutParams();
        lp_image_pic.width = ScrnAdapter.getWidth(320, 1280);
        lp_image_pic.height = ScrnAdapter.getHeight(160, 720);
        // The picture starts at 130 design units and is 320 wide, so it spans 130 to 450 of the
        // 1280 design width.
        lp_image_pic.leftMargin = ScrnAdapter.getWidth(130, 1280);
        lp_image_pic.topMargin = ScrnAdapter.getHeight(80, 720);
        image_pic.setLayoutParams(lp_image_pic);


        // Only the top margin changes here. Width and height stay as they were.
        RelativeLayout.LayoutParams lp_text_title = (RelativeLayout.LayoutParams) text_title.getLayoutParams();
        lp_text_title.topMargin = ScrnAdapter.getHeight(70, 720);
        text_title.setLayoutParams(lp_text_title);


        // The icon is narrower than it is tall, at 30 x 40 design units. Width and height scale
        // along different axes, so this ratio holds only on screens with a 16:9 shape.
        RelativeLayout.LayoutParams lp_tv_juji_tangguobi = (RelativeLayout.LayoutParams) tv_juji_tangguobi.getLayoutParams();
        lp_tv_juji_tangguobi.width = ScrnAdapter.getWidth(30, 1280);
        lp_tv_juji_tangguobi.height = ScrnAdapter.getHeight(40, 720);
        tv_juji_tangguobi.setLayoutParams(lp_tv_juji_tangguobi);


        // Only the width is fixed here, so the info text wraps at 500 design units while its
        // height stays as before.
        RelativeLayout.LayoutParams lp_text_info = (RelativeLayout.LayoutParams) text_info.getLayoutParams();
        lp_text_info.width = ScrnAdapter.getWidth(500, 1280);
        text_info.setLayoutParams(lp_text_info);


        LinearLayout.LayoutParams lp_juji_im1 = (LinearLayout.LayoutParams) juji_im1.getLayoutParams();
        lp_juji_im1.leftMargin = ScrnAdapter.getWidth(170, 1280);
        lp_juji_im1.topMargin = ScrnAdapter.getHeight(20, 720);
        juji_im1.setLayoutParams(lp_juji_im1);


        LinearLayout.LayoutParams lp_juji_im2 = (LinearLayout.LayoutParams) juji_im2.getLayoutParams();
        lp_juji_im2.topMargin = ScrnAdapter.getHeight(20, 720);
        juji_im2.setLayoutParams(lp_juji_im2);


        LinearLayout.LayoutParams lp_linearyout_jujibutton = (LinearLayout.LayoutParams) linearyout_jujibutton.getLayoutParams();
        // This row is moved 150 design units in and 10 down from where its LinearLayout would
        // otherwise place it.
        lp_linearyout_jujibutton.leftMargin = ScrnAdapter.getWidth(150, 1280);
        lp_linearyout_jujibutton.topMargin = ScrnAdapter.getHeight(10, 720);
        linearyout_jujibutton.setLayoutParams(lp_linearyout_jujibutton);


        RelativeLayout.LayoutParams lp_gridView_juji = (RelativeLayout.LayoutParams) gridView_juji.getLayoutParams();
        // The grid is 950 wide and starts at 160, so it ends at 1110 of the 1280 design width,
        // leaving 170 units free on the right.
        lp_gridView_juji.width = ScrnAdapter.getWidth(950, 1280);
        lp_gridView_juji.height = ScrnAdapter.getHeight(380, 720);
        lp_gridView_juji.leftMargin = ScrnAdapter.getWidth(160, 1280);
        lp_gridView_juji.topMargin = ScrnAdapter.getHeight(10, 720);
        // Horizontal spacing is a GridView property rather than part of the params object, so it
        // is set on the view itself.
        gridView_juji.setHorizontalSpacing(ScrnAdapter.getWidth(10, 1280));
        gridView_juji.setLayoutParams(lp_gridView_juji);
    }

    /**
     * Sizes one grid cell of 150 x 110 design units, plus its picture and title. All three views
     * need RelativeLayout parents.
     */
    public static void getJujiItem(SelectorRelativeLayoutView juji_gridview_item, ImageView image_pic, MyGridViewTextView text_title) {

        RelativeLayout.LayoutParams lp_juji_gridview_item = (RelativeLayout.LayoutParams) juji_gridview_item.getLayoutParams();
        lp_juji_gridview_item.width = ScrnAdapter.getWidth(150, 1280);
        lp_juji_gridview_item.height = ScrnAdapter.getHeight(110, 720);
        juji_gridview_item.setLayoutParams(lp_juji_gridview_item);

        RelativeLayout.LayoutParams lp_image_pic = (RelativeLayout.LayoutParams) image_pic.getLayoutParams();
        lp_image_pic.width = ScrnAdapter.getWidth(100, 1280);
        lp_image_pic.height = ScrnAdapter.getHeight(88, 720);
        // The negative top margin moves the picture 11 design units above the edge it is laid out
        // against, so it overlaps the top of the cell. RelativeLayout accepts negative margins.
        lp_image_pic.topMargin = ScrnAdapter.getHeight(-11, 720);
        image_pic.setLayoutParams(lp_image_pic);

        RelativeLayout.LayoutParams lp_text_title = (RelativeLayout.LayoutParams) text_title.getLayoutParams();
        lp_text_title.width = ScrnAdapter.getWidth(90, 1280);
        // In the same way, -2 lifts the title 2 design units toward whatever it is positioned
        // below.
        lp_text_title.topMargin = ScrnAdapter.getHeight(-2, 720);
        text_title.setLayoutParams(lp_text_title);
    }

    /**
     * Lays out a screen with a picture, a title, an info text, two labels, a ViewPager and a small
     * icon. The two labels only get a text size, so their params are never cast. Every other view
     * must sit in a RelativeLayout.
     */
    public static void getXiazaiActivity(ImageView image_pic, TextView text_title, TextView text_info, TextView tv_xiazai_ispay, TextView tv_xiazai_mianfei, ViewPager vp, ImageView tv_xiazai_tangguobi) {
        RelativeLayout.LayoutParams lp_image_pic = (RelativeLayout.LayoutParams) image_pic.getLayoutParams();
        // With 10 design units of margin on every side, the 250 x 189 picture takes up a 270 x 209
        // block.
        lp_image_pic.width = ScrnAdapter.getWidth(250, 1280);
        lp_image_pic.height = ScrnAdapter.getHeight(189, 720);
        lp_image_pic.leftMargin = ScrnAdapter.getWidth(10, 1280);
        lp_image_pic.rightMargin = ScrnAdapter.getWidth(10, 1280);
        lp_image_pic.topMargin = ScrnAdapter.getHeight(10, 720);
        lp_image_pic.bottomMargin = ScrnAdapter.getHeight(10, 720);
        image_pic.setLayoutParams(lp_image_pic);

        RelativeLayout.LayoutParams lp_text_title = (RelativeLayout.LayoutParams) text_title.getLayoutParams();
        lp_text_title.topMargin = ScrnAdapter.getHeight(20, 720);
        text_title.setLayoutParams(lp_text_title);

        RelativeLayout.LayoutParams lp_text_info = (RelativeLayout.LayoutParams) text_info.getLayoutParams();
        // The info text gets a 15-unit right margin, slightly more than the 10 used on the
        // picture.
        lp_text_info.topMargin = ScrnAdapter.getHeight(10, 720);
        lp_text_info.rightMargin = ScrnAdapter.getWidth(15, 1280);
        text_info.setLayoutParams(lp_text_info);

        // Both labels share size 21, so they render at the same text height.
        tv_xiazai_ispay.setTextSize(ScrnAdapter.getTextSize(21, 160));
        tv_xiazai_mianfei.setTextSize(ScrnAdapter.getTextSize(21, 160));
        RelativeLayout.LayoutParams lp_vp = (RelativeLayout.LayoutParams) vp.getLayoutParams();
        // The ViewPager's 10-unit side margins mirror the picture's side margins, and it sits 20
        // design units below its top anchor.
        lp_vp.topMargin = ScrnAdapter.getHeight(20, 720);
        lp_vp.rightMargin = ScrnAdapter.getWidth(10, 1280);
        lp_vp.leftMargin = ScrnAdapter.getWidth(10, 1280);
        vp.setLayoutParams(lp_vp);

        RelativeLayout.LayoutParams lp_tv_xiazai_tangguobi = (RelativeLayout.LayoutParams) tv_xiazai_tangguobi.getLayoutParams();
        // The icon's 25 x 35 design size is a little smaller than the similar icon in
        // getJujiActivity, which is 30 x 40.
        lp_tv_xiazai_tangguobi.width = ScrnAdapter.getWidth(25, 1280);
        lp_tv_xiazai_tangguobi.height = ScrnAdapter.getHeight(35, 720);
        tv_xiazai_tangguobi.setLayoutParams(lp_tv_xiazai_tangguobi);

    }

    /**
     * Lays out a dialog with a top block, five text views, a spacer and two buttons. The casts
     * require the top block, the last text, the spacer and both buttons to sit in LinearLayout
     * parents.
     */
    public static void getJujiDiaLogGuankan(LinearLayout juji_dialog_guankan_ll1, TextView juji_dialog_guankan_tv1, TextView juji_dialog_guankan_cost, TextView juji_dialog_guankan_tv2, TextView juji_dialog_guankan_tv3, TextView juji_dialog_guankan_tv, LinearLayout juji_dialog_guankan_ll2, Button juji_dialog_guankan_ok, Button juji_dialog_guankan_cancel) {

        LinearLayout.LayoutParams lp_juji_dialog_guankan_ll1 = (LinearLayout.LayoutParams) juji_dialog_guankan_ll1.getLayoutParams();
        lp_juji_dialog_guankan_ll1.topMargin = ScrnAdapter.getHeight(30, 720);
        juji_dialog_guankan_ll1.setLayoutParams(lp_juji_dialog_guankan_ll1);

        // Every text view here uses 25, including juji_dialog_guankan_tv below, while the buttons
        // use 20.
        juji_dialog_guankan_tv1.setTextSize(ScrnAdapter.getTextSize(25, 160));
        juji_dialog_guankan_tv2.setTextSize(ScrnAdapter.getTextSize(25, 160));
        juji_dialog_guankan_tv3.setTextSize(ScrnAdapter.getTextSize(25, 160));
        juji_dialog_guankan_cost.setTextSize(ScrnAdapter.getTextSize(25, 160));

        LinearLayout.LayoutParams lp_juji_dialog_guankan_tv = (LinearLayout.LayoutParams) juji_dialog_guankan_tv.getLayoutParams();
        lp_juji_dialog_guankan_tv.topMargin = ScrnAdapter.getHeight(20, 720);
        juji_dialog_guankan_tv.setTextSize(ScrnAdapter.getTextSize(25, 160));
        juji_dialog_guankan_tv.setLayoutParams(lp_juji_dialog_guankan_tv);

        LinearLayout.LayoutParams lp_juji_dialog_guankan_ll2 = (LinearLayout.LayoutParams) juji_dialog_guankan_ll2.getLayoutParams();
        // Only the spacer's height is set, to 20 design units. Its width stays as it was.
        lp_juji_dialog_guankan_ll2.height = ScrnAdapter.getHeight(20, 720);
        juji_dialog_guankan_ll2.setLayoutParams(lp_juji_dialog_guankan_ll2);

        LinearLayout.LayoutParams lp_juji_dialog_guankan_ok = (LinearLayout.LayoutParams) juji_dialog_guankan_ok.getLayoutParams();
        // The buttons get the same 80 x 40 size as the ok/cancel pair in getJujiDialogChongzhi.
        lp_juji_dialog_guankan_ok.width = ScrnAdapter.getWidth(80, 1280);
        lp_juji_dialog_guankan_ok.height = ScrnAdapter.getHeight(40, 720);
        juji_dialog_guankan_ok.setTextSize(ScrnAdapter.getTextSize(20, 160));
        juji_dialog_guankan_ok.setLayoutParams(lp_juji_dialog_guankan_ok);

        LinearLayout.LayoutParams lp_juji_dialog_guankan_cancel = (LinearLayout.LayoutParams) juji_dialog_guankan_cancel.getLayoutParams();
        lp_juji_dialog_guankan_cancel.width = ScrnAdapter.getWidth(80, 1280);
        lp_juji_dialog_guankan_cancel.height = ScrnAdapter.getHeight(40, 720);
        juji_dialog_guankan_cancel.setTextSize(ScrnAdapter.getTextSize(20, 160));
        juji_dialog_guankan_cancel.setLayoutParams(lp_juji_dialog_guankan_cancel);
    }

    /**
     * Positions a grid, two side images and a heading. The two images share a top margin of 480
     * and receive mirrored 60-unit side margins, so they sit at equal height as a left/right pair.
     */
    public static void getMoKuai(GridView gridView_music, ImageView im_left, ImageView im_right, TextView textView1) {
        RelativeLayout.LayoutParams lp_gridView_music = (RelativeLayout.LayoutParams) gridView_music.getLayoutParams();
        lp_gridView_music.bottomMargin = ScrnAdapter.getHeight(30, 720);
        // A top margin of 215 plus a bottom margin of 30 leaves 475 of the 720 design height for
        // the grid when it stretches between its anchors.
        lp_gridView_music.topMargin = ScrnAdapter.getHeight(215, 720);
        // Vertical spacing between rows is a GridView property, set directly on the view and
        // scaled against the 720 design height.
        gridView_music.setVerticalSpacing(ScrnAdapter.getHeight(10, 720));
        gridView_music.setLayoutParams(lp_gridView_music);


        RelativeLayout.LayoutParams lp_im_left = (RelativeLayout.LayoutParams) im_left.getLayoutParams();
        lp_im_left.topMargin = ScrnAdapter.getHeight(480, 720);
        lp_im_left.leftMargin = ScrnAdapter.getWidth(60, 1280);
        im_left.setLayoutParams(lp_im_left);


        RelativeLayout.LayoutParams lp_im_right = (RelativeLayout.LayoutParams) im_right.getLayoutParams();
        lp_im_right.topMargin = ScrnAdapter.getHeight(480, 720);
        lp_im_right.rightMargin = ScrnAdapter.getWidth(60, 1280);
        im_right.setLayoutParams(lp_im_right);


        // Moves the heading 100 design units down, well above the grid's 215 starting point.
        RelativeLayout.LayoutParams lp_textView1 = (RelativeLayout.LayoutParams) textView1.getLayoutParams();
        lp_textView1.topMargin = ScrnAdapter.getHeight(100, 720);
        textView1.setLayoutParams(lp_textView1);
    }

    /**
     * Sizes one cell of a paged grid, using the same 210 x 160 cell size and 10 top margin as
     * getPopTodayGridViewItem, plus a picture and a second smaller image.
     */
    public static void getMyGridViewTextView(SelectorRelativeLayoutView paging_item, MyGridViewTextView text_title, ImageView image_pic, ImageView image_xiazai) {

        RelativeLayout.LayoutParams lp_paging_item = (RelativeLayout.LayoutParams) paging_item.getLayoutParams();
        lp_paging_item.topMargin = ScrnAdapter.getHeight(10, 720);
        lp_paging_item.width = ScrnAdapter.getWidth(210, 1280);
        lp_paging_item.height = ScrnAdapter.getHeight(160, 720);
        paging_item.setLayoutParams(lp_paging_item);

        // The title here uses 25, larger than the 20 used for the title in
        // getPopTodayGridViewItem.
        text_title.setTextSize(ScrnAdapter.getTextSize(25, 160));

        RelativeLayout.LayoutParams lp_image_pic = (RelativeLayout.LayoutParams) image_pic.getLayoutParams();

        // The picture is square in design units, 115 x 115. On screens whose shape is not 16:9 the
        // two axes scale differently and the square is stretched.
        lp_image_pic.width = ScrnAdapter.getWidth(115, 1280);
        lp_image_pic.height = ScrnAdapter.getHeight(115, 720);
        lp_image_pic.topMargin = ScrnAdapter.getHeight(10, 720);
        image_pic.setLayoutParams(lp_image_pic);


        RelativeLayout.LayoutParams lp_image_xiazai = (RelativeLayout.LayoutParams) image_xiazai.getLayoutParams();
        // The second image is 70 x 70 with a 22-unit right margin and sits 8 units from the top.
        lp_image_xiazai.width = ScrnAdapter.getWidth(70, 1280);
        lp_image_xiazai.height = ScrnAdapter.getHeight(70, 720);
        lp_image_xiazai.topMargin = ScrnAdapter.getHeight(8, 720);
        lp_image_xiazai.rightMargin = ScrnAdapter.getWidth(22, 1280);
        image_xiazai.setLayoutParams(lp_image_xiazai);

    }

    /**
     * Lays out a popup with a container, an image and two buttons. Margins and the container come
     * from inline ChangLiang arithmetic, while the button sizes come from ScrnAdapter.
     */
    public static void getPatriarchPop(Context context, LinearLayout lin, ImageView im_mm_jiazhang, Button button1, Button button02) {
        RelativeLayout.LayoutParams lp_lin = (RelativeLayout.LayoutParams) lin.getLayoutParams();
        // At heigth 720 these values stay 180 and 240 px. At heigth 1080 they become 270 and 360
        // px.
        lp_lin.height = ChangLiang.heigth * 180 / 720;
        lp_lin.topMargin = ChangLiang.heigth * 240 / 720;
        lin.setLayoutParams(lp_lin);

        // The image's parent must be a LinearLayout, unlike the container and the buttons, which
        // sit in RelativeLayouts.
        LinearLayout.LayoutParams lp_im_mm = (LinearLayout.LayoutParams) im_mm_jiazhang.getLayoutParams();
        lp_im_mm.height = (ChangLiang.heigth * 40 / 720);
        lp_im_mm.width = (ChangLiang.width * 150 / 1280);
        // setMargins takes left, top, right, bottom in that order, so each side gets 10 design
        // units: horizontal sides scale by width and vertical sides by heigth.
        lp_im_mm.setMargins(ChangLiang.width * 10 / 1280, ChangLiang.heigth * 10 / 720, ChangLiang.width * 10 / 1280, ChangLiang.heigth * 10 / 720);
        im_mm_jiazhang.setLayoutParams(lp_im_mm);

        RelativeLayout.LayoutParams lp_bt01 = (RelativeLayout.LayoutParams) button1.getLayoutParams();
        lp_bt01.bottomMargin = (ChangLiang.heigth * 40 / 720);
        // The buttons are spaced from different sides: button1 gets a left margin of 120 and
        // button02 a right margin of 54, and both get the same bottom margin of 40.
        lp_bt01.leftMargin = (ChangLiang.width * 120 / 1280);

        lp_bt01.width = ScrnAdapter.getWidth(256, 1280);
        lp_bt01.height = ScrnAdapter.getHeight(117, 720);

        button1.setLayoutParams(lp_bt01);


        RelativeLayout.LayoutParams lp_bt02 = (RelativeLayout.LayoutParams) button02.getLayoutParams();
        lp_bt02.bottomMargin = (ChangLiang.heigth * 40 / 720);
        lp_bt02.rightMargin = (ChangLiang.width * 54 / 1280);

        // Both buttons get an identical 256 x 117 size so they match visually.
        lp_bt02.width = ScrnAdapter.getWidth(256, 1280);
        lp_bt02.height = ScrnAdapter.getHeight(117, 720);

        button02.setLayoutParams(lp_bt02);
    }

    /**
     * Lays out a home screen with a name label, a balloon image, nine SelectorImageView tiles, a
     * hint and a balance label. Eight tiles share a 387 x 293 design size and differ only in
     * margins. mon_im is the exception at 130 x 157.
     */
    public static void getFristClass(TextView child_name_tv, ImageView frist_page_balloon, SelectorImageView sports_im, SelectorImageView music_im, SelectorImageView math_im, SelectorImageView space_im, SelectorImageView art_im, SelectorImageView letter_im, SelectorImageView society_im, SelectorImageView ency_im, SelectorImageView mon_im, TextView frist_page_hint_tv, TextView balance_tv) {

        RelativeLayout.LayoutParams lp_frist_page_balloon = (RelativeLayout.LayoutParams) frist_page_balloon.getLayoutParams();
        // The balloon is 171 x 223 design units and is placed 80 in from the left.
        lp_frist_page_balloon.width = ScrnAdapter.getWidth(171, 1280);
        lp_frist_page_balloon.height = ScrnAdapter.getHeight(223, 720);
        lp_frist_page_balloon.bottomMargin = ScrnAdapter.getHeight(-60, 1080);
        lp_frist_page_balloon.leftMargin = ScrnAdapter.getWidth(80, 1280);
        frist_page_balloon.setLayoutParams(lp_frist_page_balloon);

        RelativeLayout.LayoutParams lp_sports_im = (RelativeLayout.LayoutParams) sports_im.getLayoutParams();

        lp_sports_im.width = ScrnAdapter.getWidth(387, 1280);
        lp_sports_im.height = ScrnAdapter.getHeight(293, 720);
        // A bottom margin of -20 lets sports_im extend 20 design units past the edge its bottom is
        // placed against.
        lp_sports_im.bottomMargin = ScrnAdapter.getHeight(-20, 720);
        lp_sports_im.leftMargin = ScrnAdapter.getWidth(310, 1280);
        sports_im.setLayoutParams(lp_sports_im);

        RelativeLayout.LayoutParams lp_music_im = (RelativeLayout.LayoutParams) music_im.getLayoutParams();
        lp_music_im.width = ScrnAdapter.getWidth(387, 1280);
        lp_music_im.height = ScrnAdapter.getHeight(293, 720);
        // music_im and space_im get nearby left and top margins, 60/180 and 83/193. Which one
        // overlaps the other depends on their order in the parent.
        lp_music_im.leftMargin = ScrnAdapter.getWidth(60, 1280);
        lp_music_im.topMargin = ScrnAdapter.getHeight(180, 720);
        music_im.setLayoutParams(lp_music_im);

        RelativeLayout.LayoutParams lp_math_im = (RelativeLayout.LayoutParams) math_im.getLayoutParams();

        lp_math_im.width = ScrnAdapter.getWidth(387, 1280);
        lp_math_im.height = ScrnAdapter.getHeight(293, 720);
        lp_math_im.leftMargin = ScrnAdapter.getWidth(310, 1280);
        ScrnAdapter.getHeight(80, 720);
        lp_math_im.topMargin = ScrnAdapter.getHeight(80, 720);
        math_im.setLayoutParams(lp_math_im);

        RelativeLayout.LayoutParams lp_space_im = (RelativeLayout.LayoutParams) space_im.getLayoutParams();
        lp_space_im.width = ScrnAdapter.getWidth(387, 1280);
        lp_space_im.height = ScrnAdapter.getHeight(293, 720);
        lp_space_im.leftMargin = ScrnAdapter.getWidth(83, 1280);
        lp_space_im.topMargin = ScrnAdapter.getHeight(193, 720);
        space_im.setLayoutParams(lp_space_im);

        RelativeLayout.LayoutParams lp_art_im = (RelativeLayout.LayoutParams) art_im.getLayoutParams();
        lp_art_im.width = ScrnAdapter.getWidth(387, 1280);
        lp_art_im.height = ScrnAdapter.getHeight(293, 720);
        // The tiles that follow are positioned from the right instead: art_im by 150, letter_im by
        // -80, society_im by 50 and ency_im by 390.
        lp_art_im.rightMargin = ScrnAdapter.getWidth(150, 1280);
        lp_art_im.topMargin = ScrnAdapter.getHeight(370, 720);
        art_im.setLayoutParams(lp_art_im);

        RelativeLayout.LayoutParams lp_letter_im = (RelativeLayout.LayoutParams) letter_im.getLayoutParams();
        lp_letter_im.width = ScrnAdapter.getWidth(387, 1280);
        lp_letter_im.height = ScrnAdapter.getHeight(293, 720);
        // A negative right margin lets letter_im run 80 design units past the edge it is aligned
        // to on the right.
        lp_letter_im.rightMargin = ScrnAdapter.getWidth(-80, 1280);
        lp_letter_im.topMargin = ScrnAdapter.getHeight(200, 720);
        letter_im.setLayoutParams(lp_letter_im);

        RelativeLayout.LayoutParams lp_society_im = (RelativeLayout.LayoutParams) society_im.getLayoutParams();
        lp_society_im.width = ScrnAdapter.getWidth(387, 1280);
        lp_society_im.height = ScrnAdapter.getHeight(293, 720);
        // society_im and ency_im get only a right margin, so their vertical position comes
        // entirely from the layout rules they already carry.
        lp_society_im.rightMargin = ScrnAdapter.getWidth(50, 1280);


        society_im.setLayoutParams(lp_society_im);

        RelativeLayout.LayoutParams lp_ency_im = (RelativeLayout.LayoutParams) ency_im.getLayoutParams();
        lp_ency_im.width = ScrnAdapter.getWidth(387, 1280);
        lp_ency_im.height = ScrnAdapter.getHeight(293, 720);
        lp_ency_im.rightMargin = ScrnAdapter.getWidth(390, 1280);
        ency_im.setLayoutParams(lp_ency_im);


        // The label is 130 x 154 design units, narrow and tall.
        RelativeLayout.LayoutParams lp_child_name_tv = (RelativeLayout.LayoutParams) child_name_tv.getLayoutParams();
        lp_child_name_tv.height = ScrnAdapter.getHeight(154, 720);
        lp_child_name_tv.width = ScrnAdapter.getWidth(130, 1280);
        child_name_tv.setLayoutParams(lp_child_name_tv);
       // Padding is set in pixels: ScrnAdapter widths on the left and right, nothing on top, and
       // 18 design units on the bottom, which pushes the text upward inside the label.
       child_name_tv.setPadding(ScrnAdapter.getWidth(20, 1280), 0, ScrnAdapter.getWidth(20, 1280), ScrnAdapter.getHeight(18,720));

        // Branches on the real screen height in pixels. Below 1000 px the label gets a fixed 18 sp
        // whatever the density, and at 1000 px or more it uses the ScrnAdapter value for 27. A
        // 720-high screen takes the first branch and a 1080-high screen the second.
        if (ChangLiang.heigth< 1000){
            child_name_tv.setTextSize(18);
        }else {
            child_name_tv.setTextSize(ScrnAdapter.getTextSize(27, 160));
        }

        RelativeLayout.LayoutParams lp_mon_im = (RelativeLayout.LayoutParams) mon_im.getLayoutParams();
        lp_mon_im.width = ScrnAdapter.getWidth(130, 1280);
        lp_mon_im.height = ScrnAdapter.getHeight(157, 720);
        mon_im.setLayoutParams(lp_mon_im);
        // A top padding of 110 design units inside a 157-tall view leaves 47 units of content
        // area, so the view's content is drawn in its lower part.
        mon_im.setPadding(0, ScrnAdapter.getHeight(110, 720), 0, 0);


        frist_page_hint_tv.setTextSize(ScrnAdapter.getTextSize(20, 160));


        RelativeLayout.LayoutParams lp_balance_tv = (RelativeLayout.LayoutParams) balance_tv.getLayoutParams();

        // Only the top margin of the balance label changes. Its horizontal padding is uneven, 22
        // on the left and 17 on the right.
        lp_balance_tv.topMargin = ScrnAdapter.getHeight(70, 720);
        balance_tv.setLayoutParams(lp_balance_tv);
        balance_tv.setPadding(ScrnAdapter.getWidth(22, 1280), 0,ScrnAdapter.getWidth(17, 1280), 0);

        balance_tv.setTextSize(ScrnAdapter.getTextSize(20, 160));
    }

    /**
     * Sizes an image larger than the screen: 1124/1280 of the width and 1038/720 of the height,
     * about 1.44 screen heights.
     */
    public static void getStart(ImageView im_xuanzhuan) {
        RelativeLayout.LayoutParams lp_im_xuanzhuan = (RelativeLayout.LayoutParams) im_xuanzhuan.getLayoutParams();
        lp_im_xuanzhuan.width = ChangLiang.width * 1124 / 1280;
        lp_im_xuanzhuan.height = ChangLiang.heigth * 1038 / 720;
        // The product is negated before dividing, and Java integer division truncates toward zero
        // either way. At heigth 1080 the height is 1038 * 1080 / 720 = 1557 and the margin is
        // -594000 / 720 = -825. If the image's bottom is aligned to its parent, 1557 - 825 = 732
        // px of it stay above that edge.
        lp_im_xuanzhuan.bottomMargin = -(ChangLiang.heigth * 550) / 720;
        im_xuanzhuan.setLayoutParams(lp_im_xuanzhuan);

    }

    /**
     * Lays out a form with an outer container, three label images, a text field with a button, two
     * radio buttons, three date texts with small images, and a submit button. The radio buttons
     * are cast to RadioGroup.LayoutParams, so they must be direct children of a RadioGroup.
     */
    public static void getRegisterActivity(RelativeLayout main, ImageView tv_name, EditText edit_nick, Button huoqu, ImageView tv_xingbie, RadioButton rb_nan, RadioButton rb_nv, ImageView tv_shengri, TextView spi_year, TextView spi_day, TextView spi_month, ImageView im_tian, ImageView im_nian, ImageView im_yue, Button zhuce_bt) {
        RelativeLayout.LayoutParams lp_main = (RelativeLayout.LayoutParams) main.getLayoutParams();
        // The container gets 1150 x 650 of the 1280 x 720 design, leaving 130 width and 70 height
        // units around it.
        lp_main.width = ChangLiang.width * 1150 / 1280;
        lp_main.height = ChangLiang.heigth * 650 / 720;
        main.setLayoutParams(lp_main);

        RelativeLayout.LayoutParams lp_tv_name = (RelativeLayout.LayoutParams) tv_name.getLayoutParams();
        // The three label images share a 121 x 31 design size and are spaced vertically by their
        // top margins of 180, 94 and 95.
        lp_tv_name.width = (ChangLiang.width * 121 / 1280);
        lp_tv_name.height = (ChangLiang.heigth * 31 / 720);
        lp_tv_name.leftMargin = (ChangLiang.width * 220 / 1280);
        lp_tv_name.topMargin = (ChangLiang.heigth * 180 / 720);
        tv_name.setLayoutParams(lp_tv_name);


        RelativeLayout.LayoutParams lp_edit_nick = (RelativeLayout.LayoutParams) edit_nick.getLayoutParams();
        // At 35, this field's text is the largest in the form. Its size comes from ScrnAdapter,
        // while its left margin uses the inline formula.
        edit_nick.setTextSize(ScrnAdapter.getTextSize(35, 160));

        lp_edit_nick.width = (ScrnAdapter.getWidth(390, 1280));
        lp_edit_nick.height = (ScrnAdapter.getHeight(65, 720));
        lp_edit_nick.leftMargin = (ChangLiang.width * 20 / 1280);
        edit_nick.setLayoutParams(lp_edit_nick);

        RelativeLayout.LayoutParams lp_huoqu = (RelativeLayout.LayoutParams) huoqu.getLayoutParams();
        // Example at 1920 x 1080: 139 * 1920 / 1280 = 208 px wide (208.5 truncated) and 61 * 1080
        // / 720 = 91 px high (91.5 truncated).
        lp_huoqu.width = (ChangLiang.width * 139 / 1280);
        lp_huoqu.height = (ChangLiang.heigth * 61 / 720);
        lp_huoqu.leftMargin = (ChangLiang.width * 10 / 1280);
        huoqu.setLayoutParams(lp_huoqu);


        RelativeLayout.LayoutParams lp_tv_xingbie = (RelativeLayout.LayoutParams) tv_xingbie.getLayoutParams();
        lp_tv_xingbie.width = (ChangLiang.width * 121 / 1280);
        lp_tv_xingbie.height = (ChangLiang.heigth * 31 / 720);
        lp_tv_xingbie.topMargin = (ChangLiang.heigth * 94 / 720);
        tv_xingbie.setLayoutParams(lp_tv_xingbie);


        // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so these margin fields act as
        // they would in a LinearLayout.
        RadioGroup.LayoutParams lp_rb_nan = (RadioGroup.LayoutParams) rb_nan.getLayoutParams();
        lp_rb_nan.width = (ChangLiang.width * 98 / 1280);
        lp_rb_nan.height = (ChangLiang.heigth * 118 / 720);
        lp_rb_nan.leftMargin = (ChangLiang.width * 100 / 1280);
        lp_rb_nan.topMargin = (ChangLiang.heigth * 50 / 720);
        rb_nan.setLayoutParams(lp_rb_nan);

        RadioGroup.LayoutParams lp_rb_nv = (RadioGroup.LayoutParams) rb_nv.getLayoutParams();
        lp_rb_nv.width = (ChangLiang.width * 98 / 1280);
        lp_rb_nv.height = (ChangLiang.heigth * 118 / 720);
        // The second radio button uses an 80 left margin against the first one's 100, with the
        // same size and top margin.
        lp_rb_nv.leftMargin = (ChangLiang.width * 80 / 1280);
        lp_rb_nv.topMargin = (ChangLiang.heigth * 50 / 720);
        rb_nv.setLayoutParams(lp_rb_nv);

        RelativeLayout.LayoutParams lp_tv_shengri = (RelativeLayout.LayoutParams) tv_shengri.getLayoutParams();
        lp_tv_shengri.width = (ChangLiang.width * 121 / 1280);
        lp_tv_shengri.height = (ChangLiang.heigth * 31 / 720);
        lp_tv_shengri.topMargin = (ChangLiang.heigth * 95 / 720);
        tv_shengri.setLayoutParams(lp_tv_shengri);


        RelativeLayout.LayoutParams lp_spi_year = (RelativeLayout.LayoutParams) spi_year.getLayoutParams();
        lp_spi_year.width = (ChangLiang.width * 144 / 1280);
        // The size is computed once and reused for all three date texts so they stay identical.
        // The added 1 is applied to the returned value before TextView reads it as sp.
        float px_size = ScrnAdapter.getTextSize(12, 160);
        spi_year.setTextSize(1+px_size);
        lp_spi_year.height = (ChangLiang.heigth * 55 / 720);
        lp_spi_year.leftMargin = (ChangLiang.width * 20 / 1280);
        spi_year.setLayoutParams(lp_spi_year);

        RelativeLayout.LayoutParams lp_spi_day = (RelativeLayout.LayoutParams) spi_day.getLayoutParams();
        spi_day.setTextSize(1+px_size);
        lp_spi_day.width = (ChangLiang.width * 144 / 1280);

        lp_spi_day.height = (ChangLiang.heigth * 55 / 720);
        lp_spi_day.leftMargin = (ChangLiang.width * 20 / 1280);
        spi_day.setLayoutParams(lp_spi_day);

        RelativeLayout.LayoutParams lp_spi_month = (RelativeLayout.LayoutParams) spi_month.getLayoutParams();
        lp_spi_month.width = (ChangLiang.width * 144 / 1280);
        lp_spi_month.height = (ChangLiang.heigth * 55 / 720);
        spi_month.setTextSize(1+px_size);
        lp_spi_month.leftMargin = (ChangLiang.width * 20 / 1280);
        spi_month.setLayoutParams(lp_spi_month);

        // The three small images share a 26 x 29 design size. Only their size is set, and their
        // positions come from their existing rules.
        RelativeLayout.LayoutParams lp_im_tian = (RelativeLayout.LayoutParams) im_tian.getLayoutParams();
        lp_im_tian.width = (ChangLiang.width * 26 / 1280);
        lp_im_tian.height = (ChangLiang.heigth * 29 / 720);
        im_tian.setLayoutParams(lp_im_tian);

        RelativeLayout.LayoutParams lp_im_nian = (RelativeLayout.LayoutParams) im_nian.getLayoutParams();
        lp_im_nian.width = (ChangLiang.width * 26 / 1280);
        lp_im_nian.height = (ChangLiang.heigth * 29 / 720);
        im_nian.setLayoutParams(lp_im_nian);

        RelativeLayout.LayoutParams lp_im_yue = (RelativeLayout.LayoutParams) im_yue.getLayoutParams();
        lp_im_yue.width = (ChangLiang.width * 26 / 1280);
        lp_im_yue.height = (ChangLiang.heigth * 29 / 720);
        im_yue.setLayoutParams(lp_im_yue);


        RelativeLayout.LayoutParams lp_zhuce_bt = (RelativeLayout.LayoutParams) zhuce_bt.getLayoutParams();
        // Example at 1920 x 1080: 200 * 1920 / 1280 = 300 px wide and 87 * 1080 / 720 = 130 px
        // high (130.5 truncated).
        lp_zhuce_bt.width = (ChangLiang.width * 200 / 1280);
        lp_zhuce_bt.height = (ChangLiang.heigth * 87 / 720);
        lp_zhuce_bt.topMargin = (ChangLiang.heigth * 80 / 720);
        zhuce_bt.setLayoutParams(lp_zhuce_bt);

    }
    /**
     * Lays out a panel with a text block, eight label/value text pairs and a radar view. The
     * labels alternate between left margins of 55 and 260, which forms two columns, and each value
     * text gets a 5-unit left margin.
     */
    public static void getFrag_chengzhang(LinearLayout lin,TextView tv_tit,TextView tv_miaoshu,RelativeLayout rela,TextView tv_baike,TextView tv_baike_shuzhi,TextView tv_yundong,TextView tv_yundong_shuzhi,TextView tv_yinyue,TextView tv_yinyue_shuzhi,
                                          TextView tv_meixue,TextView tv_meixue_shuzhi,TextView tv_shehui,TextView tv_shehui_shuzhi,TextView tv_shuli,TextView tv_shuli_shuzhi,TextView tv_kongjian,TextView tv_kongjian_shuzhi,TextView tv_wenxue,TextView tv_wenxue_shuzhi,MyLifeWheelRadar lifeWheelRadarGraph1){
        RelativeLayout.LayoutParams  lp_lin  = (RelativeLayout.LayoutParams) lin.getLayoutParams();
        lp_lin.width = ChangLiang.width * 460 / 1280;
        lp_lin.height = ChangLiang.heigth * 300 / 720;
        lp_lin.leftMargin = ChangLiang.width * 20 / 1280;
        lin.setLayoutParams(lp_lin);

        // The title and description sit in a LinearLayout, unlike the outer block and the pairs,
        // which sit in RelativeLayouts.
        LinearLayout.LayoutParams  lp_tv_tit  = (LinearLayout.LayoutParams) tv_tit.getLayoutParams();
        lp_tv_tit.topMargin = ChangLiang.heigth * 20/ 720;
        tv_tit.setLayoutParams(lp_tv_tit);

        LinearLayout.LayoutParams  lp_tv_miaoshu  = (LinearLayout.LayoutParams) tv_miaoshu.getLayoutParams();
        lp_tv_miaoshu.leftMargin = ChangLiang.width * 20/ 1280;
        lp_tv_miaoshu.topMargin = ChangLiang.heigth *  15/720;
        lp_tv_miaoshu.rightMargin = ChangLiang.width * 15/ 1280;
        tv_miaoshu.setLayoutParams(lp_tv_miaoshu);

        RelativeLayout.LayoutParams  lp_rela  = (RelativeLayout.LayoutParams) rela.getLayoutParams();
        lp_rela.width = ChangLiang.width*460 / 1280;
        lp_rela.leftMargin = ChangLiang.heigth * 20/ 720;
        lp_rela.bottomMargin = ChangLiang.heigth * 10/ 720;
        rela.setLayoutParams(lp_rela);

        RelativeLayout.LayoutParams  lp_tv_baike  = (RelativeLayout.LayoutParams) tv_baike.getLayoutParams();
        lp_tv_baike.leftMargin = ChangLiang.width * 55/ 1280;
        // Only the first pair of rows, baike and yundong with their values, gets a top margin of
        // 20. The other rows keep their existing top margins.
        lp_tv_baike.topMargin = ChangLiang.heigth *  20/720;
        tv_baike.setLayoutParams(lp_tv_baike);

        RelativeLayout.LayoutParams  lp_tv_baike_shuzhi  = (RelativeLayout.LayoutParams) tv_baike_shuzhi.getLayoutParams();
        lp_tv_baike_shuzhi.topMargin = ChangLiang.heigth *  20/720;
        lp_tv_baike_shuzhi.leftMargin = ChangLiang.width * 5/ 1280;
        tv_baike_shuzhi.setLayoutParams(lp_tv_baike_shuzhi);

        RelativeLayout.LayoutParams  lp_tv_yundong  = (RelativeLayout.LayoutParams) tv_yundong.getLayoutParams();
        lp_tv_yundong.topMargin = ChangLiang.heigth *  20/720;
        lp_tv_yundong.leftMargin = ChangLiang.width * 260/ 1280;
        tv_yundong.setLayoutParams(lp_tv_yundong);

        RelativeLayout.LayoutParams  lp_tv_yundong_shuzhi  = (RelativeLayout.LayoutParams) tv_yundong_shuzhi.getLayoutParams();
        lp_tv_yundong_shuzhi.topMargin = ChangLiang.heigth *  20/720;
        lp_tv_yundong_shuzhi.leftMargin = ChangLiang.width * 5/ 1280;
        tv_yundong_shuzhi.setLayoutParams(lp_tv_yundong_shuzhi);


        // From here on only left margins are set, so row spacing comes from the relative rules
        // already on each text.
        RelativeLayout.LayoutParams  lp_tv_yinyue  = (RelativeLayout.LayoutParams) tv_yinyue.getLayoutParams();
        lp_tv_yinyue.leftMargin = ChangLiang.width * 55/ 1280;
        tv_yinyue.setLayoutParams(lp_tv_yinyue);

        RelativeLayout.LayoutParams  lp_tv_yinyue_shuzhi  = (RelativeLayout.LayoutParams) tv_yinyue_shuzhi.getLayoutParams();
        lp_tv_yinyue_shuzhi.leftMargin = ChangLiang.width * 5/ 1280;
        tv_yinyue_shuzhi.setLayoutParams(lp_tv_yinyue_shuzhi);

        RelativeLayout.LayoutParams  lp_tv_meixue  = (RelativeLayout.LayoutParams) tv_meixue.getLayoutParams();
        lp_tv_meixue.leftMargin = ChangLiang.width * 260/ 1280;
        tv_meixue.setLayoutParams(lp_tv_meixue);

        RelativeLayout.LayoutParams  lp_tv_meixue_shuzhi  = (RelativeLayout.LayoutParams) tv_meixue_shuzhi.getLayoutParams();
        lp_tv_meixue_shuzhi.leftMargin = ChangLiang.width * 5/ 1280;
        tv_meixue_shuzhi.setLayoutParams(lp_tv_meixue_shuzhi);

        RelativeLayout.LayoutParams  lp_tv_shehui  = (RelativeLayout.LayoutParams) tv_shehui.getLayoutParams();
        lp_tv_shehui.leftMargin = ChangLiang.width * 55/ 1280;
        tv_shehui.setLayoutParams(lp_tv_shehui);

        RelativeLayout.LayoutParams  lp_tv_shehui_shuzhi  = (RelativeLayout.LayoutParams) tv_shehui_shuzhi.getLayoutParams();
        lp_tv_shehui_shuzhi.leftMargin = ChangLiang.width * 5/ 1280;
        tv_shehui_shuzhi.setLayoutParams(lp_tv_shehui_shuzhi);

        RelativeLayout.LayoutParams  lp_tv_shuli  = (RelativeLayout.LayoutParams) tv_shuli.getLayoutParams();
        lp_tv_shuli.leftMargin = ChangLiang.width * 260/ 1280;
        tv_shuli.setLayoutParams(lp_tv_shuli);

        RelativeLayout.LayoutParams  lp_tv_shuli_shuzhi  = (RelativeLayout.LayoutParams) tv_shuli_shuzhi.getLayoutParams();
        lp_tv_shuli_shuzhi.leftMargin = ChangLiang.width * 5/ 1280;
        tv_shuli_shuzhi.setLayoutParams(lp_tv_shuli_shuzhi);


        RelativeLayout.LayoutParams  lp_tv_kongjian  = (RelativeLayout.LayoutParams) tv_kongjian.getLayoutParams();
        lp_tv_kongjian.leftMargin = ChangLiang.width * 55/ 1280;
        tv_kongjian.setLayoutParams(lp_tv_kongjian);

        RelativeLayout.LayoutParams  lp_tv_kongjian_shuzhi  = (RelativeLayout.LayoutParams) tv_kongjian_shuzhi.getLayoutParams();
        lp_tv_kongjian_shuzhi.leftMargin = ChangLiang.width * 5/ 1280;
        tv_kongjian_shuzhi.setLayoutParams(lp_tv_kongjian_shuzhi);

        RelativeLayout.LayoutParams  lp_tv_wenxue  = (RelativeLayout.LayoutParams) tv_wenxue.getLayoutParams();
        lp_tv_wenxue.leftMargin = ChangLiang.width * 260/ 1280;
        tv_wenxue.setLayoutParams(lp_tv_wenxue);

        RelativeLayout.LayoutParams  lp_tv_wenxue_shuzhi  = (RelativeLayout.LayoutParams) tv_wenxue_shuzhi.getLayoutParams();
        lp_tv_wenxue_shuzhi.leftMargin = ChangLiang.width * 5/ 1280;
        tv_wenxue_shuzhi.setLayoutParams(lp_tv_wenxue_shuzhi);

        RelativeLayout.LayoutParams  lp_lifeWheelRadarGraph1  = (RelativeLayout.LayoutParams) lifeWheelRadarGraph1.getLayoutParams();
        // The radar gets 600 x 600 design units. At 1920 x 1080 that is 900 x 900 px, but at 1280
        // x 800 it is 600 x 666, because each axis scales on its own.
        lp_lifeWheelRadarGraph1.width = ChangLiang.width*600 / 1280;
        lp_lifeWheelRadarGraph1.height = ChangLiang.heigth * 600/ 720;
        lp_lifeWheelRadarGraph1.leftMargin = ChangLiang.width * 100/ 1280;
        lifeWheelRadarGraph1.setLayoutParams(lp_lifeWheelRadarGraph1);


    }

    /**
     * Sizes a pair of buttons. Both get 342 x 156 design units, but only the first gets margins,
     * so the second keeps its existing position rules.
     */
    public static void getTuiChuFristClass(Button tuichu_queren, Button tuichu_quxiao) {
        RelativeLayout.LayoutParams lp_tuichu_queren = (RelativeLayout.LayoutParams) tuichu_queren.getLayoutParams();
        lp_tuichu_queren.width = (ChangLiang.width * 342 / 1280);
        lp_tuichu_queren.height = ChangLiang.heigth * 156 / 720;
        lp_tuichu_queren.bottomMargin = (ChangLiang.heigth * 35 / 720);
        lp_tuichu_queren.leftMargin=(ChangLiang.width * 80 / 1280);
        tuichu_queren.setLayoutParams(lp_tuichu_queren);

        RelativeLayout.LayoutParams lp_tuichu_quxiao = (RelativeLayout.LayoutParams) tuichu_quxiao.getLayoutParams();
        lp_tuichu_quxiao.width = ChangLiang.width * 342 / 1280;
        lp_tuichu_quxiao.height = ChangLiang.heigth * 156 / 720;
        tuichu_quxiao.setLayoutParams(lp_tuichu_quxiao);
    }

    /**
     * 针对收藏界面中的子项做布局设置
     *
     */
    public static void setCollectItemView(LinearLayout coll_lin01,ImageView img_sweet_type_name,TextView tx_sweet_type_name,
                                          TextView tx_sweet_number,LinearLayout coll_lin02,ImageView img_type01,ImageView add01,
                                          ImageView img_type02,ImageView add02,ImageView img_type03,ImageView add03,
                                          ImageView img_type04,ImageView img_add,ImageView img_type05){

        // The negative margin is built as -(h * 5 / 720), which truncates before negating. At
        // heigth 720 it gives -5, and at 1080 it gives -7 (7.5 truncated).
        LinearLayout.LayoutParams lp_coll_lin01 = (LinearLayout.LayoutParams) coll_lin01.getLayoutParams();
        lp_coll_lin01.topMargin  = -(ChangLiang.heigth *5 / 720);
        coll_lin01.setLayoutParams(lp_coll_lin01);


        LinearLayout.LayoutParams lp_img_sweet_type_name = (LinearLayout.LayoutParams) img_sweet_type_name.getLayoutParams();
        // The top image is 90 x 90 design units.
        lp_img_sweet_type_name.width = ChangLiang.width * 90 / 1280;
        lp_img_sweet_type_name.height = ChangLiang.heigth * 90 / 720;
        img_sweet_type_name.setLayoutParams(lp_img_sweet_type_name);


        LinearLayout.LayoutParams lp_tx_sweet_type_name = (LinearLayout.LayoutParams) tx_sweet_type_name.getLayoutParams();
        // A top margin of -10 pulls the name text up against the image above it in the
        // LinearLayout.
        lp_tx_sweet_type_name.topMargin  = -(ChangLiang.heigth *10 / 720);
        tx_sweet_type_name.setLayoutParams(lp_tx_sweet_type_name);

        LinearLayout.LayoutParams lp_tx_sweet_number = (LinearLayout.LayoutParams) tx_sweet_number.getLayoutParams();
        // The negative left margin overlaps the number onto the view before it. At width 1920 it
        // is -(72960 / 1280) = -57 px.
        lp_tx_sweet_number.leftMargin  = -(ChangLiang.width *38 / 1280);
        tx_sweet_number.setLayoutParams(lp_tx_sweet_number);


        LinearLayout.LayoutParams lp_coll_lin02 = (LinearLayout.LayoutParams) coll_lin02.getLayoutParams();
        // The second row gets a fixed 110-unit height and a 5-unit gap above it.
        lp_coll_lin02.height = ChangLiang.heigth * 110 / 720;
        lp_coll_lin02.topMargin  = ChangLiang.heigth *5 / 720;
        coll_lin02.setLayoutParams(lp_coll_lin02);

        LinearLayout.LayoutParams lp_img_type01 = (LinearLayout.LayoutParams) img_type01.getLayoutParams();
        // All five type images share 48 x 48, and the four add images share 15 x 15.
        lp_img_type01.width = ChangLiang.width * 48 / 1280;
        lp_img_type01.height = ChangLiang.heigth * 48 / 720;
        img_type01.setLayoutParams(lp_img_type01);

        LinearLayout.LayoutParams lp_add01 = (LinearLayout.LayoutParams) add01.getLayoutParams();
        lp_add01.width = ChangLiang.width * 15 / 1280;
        lp_add01.height = ChangLiang.heigth * 15 / 720;
        add01.setLayoutParams(lp_add01);

        LinearLayout.LayoutParams lp_img_type02 = (LinearLayout.LayoutParams) img_type02.getLayoutParams();
        lp_img_type02.width = ChangLiang.width * 48 / 1280;
        lp_img_type02.height = ChangLiang.heigth * 48 / 720;
        img_type02.setLayoutParams(lp_img_type02);

        LinearLayout.LayoutParams lp_add02 = (LinearLayout.LayoutParams) add02.getLayoutParams();
        lp_add02.width = ChangLiang.width * 15 / 1280;
        lp_add02.height = ChangLiang.heigth * 15 / 720;
        add02.setLayoutParams(lp_add02);

        LinearLayout.LayoutParams lp_img_type03 = (LinearLayout.LayoutParams) img_type03.getLayoutParams();
        lp_img_type03.width = ChangLiang.width * 48 / 1280;
        lp_img_type03.height = ChangLiang.heigth * 48 / 720;
        img_type03.setLayoutParams(lp_img_type03);

        LinearLayout.LayoutParams lp_add03 = (LinearLayout.LayoutParams) add03.getLayoutParams();
        lp_add03.width = ChangLiang.width * 15 / 1280;
        lp_add03.height = ChangLiang.heigth * 15 / 720;
        add03.setLayoutParams(lp_add03);

        LinearLayout.LayoutParams lp_img_type04 = (LinearLayout.LayoutParams) img_type04.getLayoutParams();
        lp_img_type04.width = ChangLiang.width * 48 / 1280;
        lp_img_type04.height = ChangLiang.heigth * 48 / 720;
        img_type04.setLayoutParams(lp_img_type04);

        LinearLayout.LayoutParams lp_img_add = (LinearLayout.LayoutParams) img_add.getLayoutParams();
        lp_img_add.width = ChangLiang.width * 15 / 1280;
        lp_img_add.height = ChangLiang.heigth * 15 / 720;
        img_add.setLayoutParams(lp_img_add);

        LinearLayout.LayoutParams lp_img_type05 = (LinearLayout.LayoutParams) img_type05.getLayoutParams();
        lp_img_type05.width = ChangLiang.width * 48 / 1280;
        lp_img_type05.height = ChangLiang.heigth * 48 / 720;
        img_type05.setLayoutParams(lp_img_type05);
    }

    /**
     * 签到日历中的GridView展示
     */
    public static void setSginGridView(SignGridView sign_gridview,ImageView im_title_sweet,ImageView im_sign_get,ImageView im_add_num){
        // gridview
        RelativeLayout.LayoutParams lp_sign_gridview = (RelativeLayout.LayoutParams) sign_gridview.getLayoutParams();
        // Margins of 150 on the left and 170 on the right leave 960 of the 1280 design width for
        // the calendar grid.
        lp_sign_gridview.leftMargin  = ChangLiang.width * 150 / 1280;
        lp_sign_gridview.rightMargin  = ChangLiang.width * 170 / 1280;
        lp_sign_gridview.topMargin  = ChangLiang.heigth * 150 / 720;
        // Row spacing is a GridView property and is scaled by heigth, not width.
        sign_gridview.setVerticalSpacing(ChangLiang.heigth * 15 / 720);
        sign_gridview.setLayoutParams(lp_sign_gridview);
        // 甜蜜币title
        RelativeLayout.LayoutParams lp_im_title_sweet = (RelativeLayout.LayoutParams) im_title_sweet.getLayoutParams();
        // The title image is square in design units, 60 x 60, so it is exactly square only on 16:9
        // screens.
        lp_im_title_sweet.width  = ChangLiang.width * 60 / 1280;
        lp_im_title_sweet.height  = ChangLiang.heigth * 60 / 720;
        lp_im_title_sweet.leftMargin  = ChangLiang.width * 20 / 1280;
        lp_im_title_sweet.topMargin  = ChangLiang.heigth * 29 / 720;
        im_title_sweet.setLayoutParams(lp_im_title_sweet);
        // 签到获得甜蜜币
        RelativeLayout.LayoutParams lp_im_sign_get = (RelativeLayout.LayoutParams) im_sign_get.getLayoutParams();
        // These two images use fixed pixel sizes that ignore ChangLiang, so they are 98 x 69 px
        // and 29 x 18 px on every screen.
        lp_im_sign_get.width  = 98;
        lp_im_sign_get.height  = 69;
        im_sign_get.setLayoutParams(lp_im_sign_get);
        // 甜蜜币+数量
        RelativeLayout.LayoutParams lp_im_add_num = (RelativeLayout.LayoutParams) im_add_num.getLayoutParams();
        lp_im_add_num.width  = 29;
        lp_im_add_num.height  = 18;
        im_add_num.setLayoutParams(lp_im_add_num);
    }

    /**
     * The caller passes the design width and height in 1280 x 720 space. For example, width 100 on
     * a 1920-wide screen gives 100 * 1920 / 1280 = 150 px, and the top margin is always 20 design
     * units.
     */
    public static void setSignItem(ImageView im_sign_item,int width,int height){
        LinearLayout.LayoutParams lp_im_sign_item = (LinearLayout.LayoutParams) im_sign_item.getLayoutParams();
        lp_im_sign_item.width  = ChangLiang.width * width / 1280;
        lp_im_sign_item.height  = ChangLiang.heigth * height / 720;
        lp_im_sign_item.topMargin  = ChangLiang.heigth * 20 / 720;
        im_sign_item.setLayoutParams(lp_im_sign_item);
    }

    public static void setFrag_Pay(LinearLayout frag_pay_lin,TextView tv_pay_balance,TextView tv_pay_type,RelativeLayout pay_rela,ImageView im_zhifubao_icon,ImageView pay_type_bt,
                                   TextView tv_pay,GridView pay_grivade){
        LinearLayout.LayoutParams lp_frag_pay_lin = (LinearLayout.LayoutParams) frag_pay_lin.getLayoutParams();
        // width * 1280 / 1280 is exactly the screen width in pixels. The multiplication stays far
        // below int overflow, for example 1920 * 1280 = 2,457,600.
        lp_frag_pay_lin.width = ChangLiang.width * 1280 / 1280;
        lp_frag_pay_lin.topMargin  = ChangLiang.heigth * 15 / 720;
        lp_frag_pay_lin.leftMargin  = ChangLiang.width * 70/ 1280;
        frag_pay_lin.setLayoutParams(lp_frag_pay_lin);


        LinearLayout.LayoutParams lp_tv_pay_balance = (LinearLayout.LayoutParams) tv_pay_balance.getLayoutParams();
        // Equal top and bottom margins of 35 put space on both sides of the balance text
        // vertically.
        lp_tv_pay_balance.bottomMargin  = ChangLiang.heigth * 35 / 720;
        lp_tv_pay_balance.topMargin  = ChangLiang.heigth * 35 / 720;
        // Balance, type and pay texts all use 30, so the three headings match.
        tv_pay_balance.setTextSize(ScrnAdapter.getTextSize(30, 160));
        tv_pay_balance.setLayoutParams(lp_tv_pay_balance);
        tv_pay_type.setTextSize(ScrnAdapter.getTextSize(30, 160));
        LinearLayout.LayoutParams lp_pay_rela = (LinearLayout.LayoutParams) pay_rela.getLayoutParams();
        lp_pay_rela.bottomMargin  = ChangLiang.heigth * 35 / 720;
        lp_pay_rela.leftMargin  = ChangLiang.width * 20 / 1280;
        pay_rela.setLayoutParams(lp_pay_rela);

        RelativeLayout.LayoutParams lp_im_zhifubao_icon = (RelativeLayout.LayoutParams) im_zhifubao_icon.getLayoutParams();
        // The icon is 130 x 80 design units and needs a RelativeLayout parent, like the button
        // next to it.
        lp_im_zhifubao_icon.width = ChangLiang.width * 130/ 1280;
        lp_im_zhifubao_icon.height  = ChangLiang.heigth * 80/ 720;
        im_zhifubao_icon.setLayoutParams(lp_im_zhifubao_icon);

        RelativeLayout.LayoutParams lp_pay_type_bt = (RelativeLayout.LayoutParams) pay_type_bt.getLayoutParams();
        lp_pay_type_bt.leftMargin  = ChangLiang.width * 15/ 1280;
        pay_type_bt.setLayoutParams(lp_pay_type_bt);

        tv_pay.setTextSize(ScrnAdapter.getTextSize(30, 160));
        LinearLayout.LayoutParams lp_pay_grivade = (LinearLayout.LayoutParams) pay_grivade.getLayoutParams();
        lp_pay_grivade.topMargin  = ChangLiang.width * 40/ 1280;
        // Row spacing of the payment grid is set on the GridView itself and scaled by heigth.
        pay_grivade.setVerticalSpacing(ChangLiang.heigth * 20/ 720);
        pay_grivade.setLayoutParams(lp_pay_grivade);
    }
    public static void setPatriarchActivity(LinearLayout lin02,RadioButton rd_hz,RadioButton rd_kc,RadioButton rd_baodian,RadioButton rd_xx,
                                            RadioButton rd_pay){
        // Shifts the container 40 design units in and 15 down.
        RelativeLayout.LayoutParams lp_lin02 = (RelativeLayout.LayoutParams) lin02.getLayoutParams();
        lp_lin02.leftMargin  = ChangLiang.width * 40/ 1280;
        lp_lin02.topMargin  = ChangLiang.heigth * 15/ 720;
        lin02.setLayoutParams(lp_lin02);


        // dpi / 160.0f gives a float factor. If dpi is an int, dividing by plain 160 would
        // truncate 240 / 160 to 1. At dpi 240 the size is 35 / 1.5 = 23.3 sp, and when the display
        // density is also 1.5 the sp conversion brings it back to about 35 px. A dpi of 0 makes
        // the float division yield Infinity.
        rd_hz.setTextSize(35/(ChangLiang.dpi/160.0f));
        rd_kc.setTextSize(35/(ChangLiang.dpi/160.0f));
        rd_baodian.setTextSize(35/(ChangLiang.dpi/160.0f));
        rd_xx.setTextSize(35/(ChangLiang.dpi/160.0f));
        rd_pay.setTextSize(35/(ChangLiang.dpi/160.0f));
        // ChangLiang.width * 0 / 1280 is always 0, so these four buttons lose all padding on every
        // side. rd_hz is left with the padding it already had.
        rd_kc.setPadding(ChangLiang.width*0/1280,0,0,0);
        rd_baodian.setPadding(ChangLiang.width*0/1280,0,0,0);
        rd_xx.setPadding(ChangLiang.width*0/1280,0,0,0);
        rd_pay.setPadding(ChangLiang.width*0/1280,0,0,0);

    }
    public static void setFrag_pay_item(ImageView pay_bt ){

        // The pay button needs a LinearLayout parent and gets 41 x 45 design units.
        LinearLayout.LayoutParams lp_pay_bt = (LinearLayout.LayoutParams) pay_bt.getLayoutParams();
        lp_pay_bt.width = ChangLiang.width * 41 / 1280;
        lp_pay_bt.height  = ChangLiang.heigth * 45 / 720;
        pay_bt.setLayoutParams(lp_pay_bt);
    }


    /**
     * Sizes a progress bar and its text. The bar must sit in a LinearLayout, while the text only
     * gets a text size, so its parent does not matter.
     */
    public static void setLoadingBar(ProgressBar bar, TextView tv) {
        LinearLayout.LayoutParams lp_bar = (LinearLayout.LayoutParams) bar.getLayoutParams();
        lp_bar.width = ScrnAdapter.getWidth(74, 1280);
        lp_bar.height = ScrnAdapter.getHeight(100, 720);
        bar.setLayoutParams(lp_bar);

        // At 16, this text is among the smallest sizes set in this class.
        tv.setTextSize(ScrnAdapter.getTextSize(16, 160));
    }

    /**
     * The dialog root is cast to FrameLayout.LayoutParams, so its parent must be a FrameLayout. It
     * gets the same 584 x 444 design box used by YiHuoDeDialog.
     */
    public static void WeiHuoDeDialog(RelativeLayout rela, TextView tv) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rela.getLayoutParams();
        params.width = ScrnAdapter.getWidth(584, 1280);
        params.height = ScrnAdapter.getHeight(444, 720);
        rela.setLayoutParams(params);

        RelativeLayout.LayoutParams tv_params = (RelativeLayout.LayoutParams) tv.getLayoutParams();

        // A bottom margin of 150 lifts the text 150 design units off the bottom edge it is aligned
        // to.
        tv_params.bottomMargin = ScrnAdapter.getHeight(150, 720);
        tv.setLayoutParams(tv_params);
    }

    /**
     * Uses the same 584 x 444 box and the same 150 bottom margin as WeiHuoDeDialog, here on two
     * texts plus a square 55 x 55 image.
     */
    public static void YiHuoDeDialog(RelativeLayout rela, TextView tv_huode, TextView tv_wp, ImageView im_sj) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rela.getLayoutParams();
        params.width = ScrnAdapter.getWidth(584, 1280);
        params.height = ScrnAdapter.getHeight(444, 720);
        rela.setLayoutParams(params);

        RelativeLayout.LayoutParams tv_huode_params = (RelativeLayout.LayoutParams) tv_huode.getLayoutParams();

        tv_huode_params.bottomMargin = ScrnAdapter.getHeight(150, 720);
        tv_huode.setLayoutParams(tv_huode_params);


        // tv_wp gets the same bottom margin as tv_huode, so the two sit on one baseline if both
        // are aligned to the bottom.
        RelativeLayout.LayoutParams tv_wp_params = (RelativeLayout.LayoutParams) tv_wp.getLayoutParams();

        tv_wp_params.bottomMargin = ScrnAdapter.getHeight(150, 720);
        tv_wp.setLayoutParams(tv_wp_params);


        RelativeLayout.LayoutParams im_sj_params = (RelativeLayout.LayoutParams) im_sj.getLayoutParams();
        im_sj_params.width = ScrnAdapter.getWidth(55, 1280);
        im_sj_params.height = ScrnAdapter.getHeight(55, 720);
        im_sj.setLayoutParams(im_sj_params);
    }

    public static void updateDialogView(RelativeLayout rela_update, TextView update_tv, Button update_yes, Button update_no) {
        // 外层
        LinearLayout.LayoutParams rela_update_param = (LinearLayout.LayoutParams) rela_update.getLayoutParams();
        rela_update_param.width = ScrnAdapter.getWidth(592, 1280);
        rela_update_param.height = ScrnAdapter.getHeight(359, 720);
        rela_update.setLayoutParams(rela_update_param);

        // 文字说明
        RelativeLayout.LayoutParams update_tv_param = (RelativeLayout.LayoutParams) update_tv.getLayoutParams();
        // The 155-tall text box starts 120 down, so it ends at 275 of the 359-tall dialog and
        // leaves 84 units below it.
        update_tv_param.topMargin = ScrnAdapter.getHeight(120, 720);
        update_tv_param.width = ScrnAdapter.getWidth(425, 1280);
        update_tv_param.height = ScrnAdapter.getHeight(155, 720);
        update_tv.setLayoutParams(update_tv_param);

        // 更新按钮
        RelativeLayout.LayoutParams update_yes_param = (RelativeLayout.LayoutParams) update_yes.getLayoutParams();
        // Both buttons share 250 x 114 design units.
        update_yes_param.width = ScrnAdapter.getWidth(250, 1280);
        update_yes_param.height = ScrnAdapter.getHeight(114, 720);
        update_yes.setLayoutParams(update_yes_param);

        // 取消
        RelativeLayout.LayoutParams update_no_param = (RelativeLayout.LayoutParams) update_no.getLayoutParams();
        update_no_param.width = ScrnAdapter.getWidth(250, 1280);
        update_no_param.height = ScrnAdapter.getHeight(114, 720);
        // A right margin of -45 pushes the cancel button 45 design units past the right edge it is
        // aligned to.
        update_no_param.rightMargin = ScrnAdapter.getWidth(-45, 1280);
        update_no.setLayoutParams(update_no_param);
    }
}
