package com.fenvero.common;

public final class R {
  private R() {
  }

  public static final class attr {
    private attr() {
    }

    public static final int centerColor = 2130903161;
    public static final int contentColor = 2130903232;
    public static final int contentMarginLeft = 2130903240;
    public static final int contentSize = 2130903247;
    public static final int content_gravity = 2130903249;
    public static final int contents = 2130903250;
    public static final int endColor = 2130903292;
    public static final int image = 2130903412;
    public static final int image_height = 2130903414;
    public static final int image_widget = 2130903415;
    public static final int isShowPress = 2130903432;
    public static final int left_bottom_radius = 2130903525;
    public static final int left_top_radius = 2130903526;
    public static final int miv_border_color = 2130903612;
    public static final int miv_border_overlay = 2130903613;
    public static final int miv_border_width = 2130903614;
    public static final int miv_corner_radius = 2130903615;
    public static final int miv_fill_color = 2130903616;
    public static final int miv_rotate_angle = 2130903617;
    public static final int miv_sides = 2130903618;
    public static final int pressEndColor = 2130903666;
    public static final int pressStartColor = 2130903667;
    public static final int pressTextColor = 2130903668;
    public static final int radius = 2130903675;
    public static final int right_bottom_radius = 2130903685;
    public static final int right_top_radius = 2130903686;
    public static final int round_left_bottom_radius = 2130903688;
    public static final int round_left_top_radius = 2130903689;
    public static final int round_radius = 2130903690;
    public static final int round_right_bottom_radius = 2130903691;
    public static final int round_right_top_radius = 2130903692;
    public static final int startColor = 2130903798;
    public static final int strokeColor = 2130903806;
    public static final int strokeSize = 2130903807;
    public static final int type = 2130903972;
  }

  public static final class color {
    private color() {
    }

    public static final int black = 2131034150;
    public static final int purple_200 = 2131034268;
    public static final int purple_500 = 2131034269;
    public static final int purple_700 = 2131034270;
    public static final int teal_200 = 2131034293;
    public static final int teal_700 = 2131034294;
    public static final int white = 2131034337;
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int ic_launcher_background = 2131165370;
    public static final int ic_launcher_foreground = 2131165371;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static final int ic_launcher = 2131492963;
    public static final int ic_launcher_round = 2131492964;
    public static final int icon_defult_pic = 2131493081;
  }

  public static final class string {
    private string() {
    }

    public static final int app_name = 2131689510;
  }

  public static final class styleable {
    private styleable() {
    }

    public static final int MultiImageView_miv_border_color = 0;
    public static final int MultiImageView_miv_border_overlay = 1;
    public static final int MultiImageView_miv_border_width = 2;
    public static final int MultiImageView_miv_corner_radius = 3;
    public static final int MultiImageView_miv_fill_color = 4;
    public static final int MultiImageView_miv_rotate_angle = 5;
    public static final int MultiImageView_miv_sides = 6;
    public static final int MultiImageView_type = 7;
    public static final int RoundCornerImageView_round_left_bottom_radius = 0;
    public static final int RoundCornerImageView_round_left_top_radius = 1;
    public static final int RoundCornerImageView_round_radius = 2;
    public static final int RoundCornerImageView_round_right_bottom_radius = 3;
    public static final int RoundCornerImageView_round_right_top_radius = 4;
    public static final int gradientView_centerColor = 0;
    public static final int gradientView_contentColor = 1;
    public static final int gradientView_contentMarginLeft = 2;
    public static final int gradientView_contentSize = 3;
    public static final int gradientView_content_gravity = 4;
    public static final int gradientView_contents = 5;
    public static final int gradientView_endColor = 6;
    public static final int gradientView_image = 7;
    public static final int gradientView_image_height = 8;
    public static final int gradientView_image_widget = 9;
    public static final int gradientView_isShowPress = 10;
    public static final int gradientView_left_bottom_radius = 11;
    public static final int gradientView_left_top_radius = 12;
    public static final int gradientView_pressEndColor = 13;
    public static final int gradientView_pressStartColor = 14;
    public static final int gradientView_pressTextColor = 15;
    public static final int gradientView_radius = 16;
    public static final int gradientView_right_bottom_radius = 17;
    public static final int gradientView_right_top_radius = 18;
    public static final int gradientView_startColor = 19;
    public static final int gradientView_strokeColor = 20;
    public static final int gradientView_strokeSize = 21;

    public static final int[] MultiImageView = { 2130903612, 2130903613, 2130903614, 2130903615, 2130903616, 2130903617, 2130903618, 2130903972 };
    public static final int[] RoundCornerImageView = { 2130903688, 2130903689, 2130903690, 2130903691, 2130903692 };
    public static final int[] gradientView = { 2130903161, 2130903232, 2130903240, 2130903247, 2130903249, 2130903250, 2130903292, 2130903412, 2130903414, 2130903415, 2130903432, 2130903525, 2130903526, 2130903666, 2130903667, 2130903668, 2130903675, 2130903685, 2130903686, 2130903798, 2130903806, 2130903807 };
  }
}
