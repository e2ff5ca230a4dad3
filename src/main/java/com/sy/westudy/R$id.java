/*
 * Declares 1,947 int constants in a final class that cannot be instantiated, with values running
 * from 0x7f0a0000 to 0x7f0a079a and no gaps. Each value is one more than the value of the name
 * declared before it, and the names appear in ascending character-code order. So every name that
 * starts with a capital letter comes before every lowercase one, and an underscore sorts after
 * capital letters but before lowercase letters. There are no methods beyond the private
 * constructor, no mutable state and no call order to respect. Every field is a compile-time
 * constant, so code compiled against this class has the literal value copied into it.
 */
package com.sy.westudy;

/** Resource identifier. */
public final class R$id {

  /**
   * The private constructor replaces the implicit public one, so new R$id() fails to compile
   * outside this class and the fields can only be reached statically. The dollar sign is legal in
   * a Java identifier. A nested class id inside a class R of this package would also get the
   * binary name com.sy.westudy.R$id, and both would map to the same class file name, R$id.class.
   */
  private R$id() {}

  /**
   * Base of the sequence: 0x7f0a0000 is 127 * 16777216 + 10 * 65536 = 2131361792 in decimal. Every
   * other constant equals this base plus its zero-based position in declaration order. The low 16
   * bits therefore hold the position, and the high 16 bits stay 0x7f0a for all of them. For
   * example, zan_text is 0x7f0a0000 + 0x79a, the 1947th and last field.
   */
  public static final int ALT = 0x7f0a0000;
  /**
   * Ordering is by raw character code, not by case-folded spelling. ALT and AllowScreenshot share
   * the leading A, and their second characters compare as L (0x4C) against l (0x6C). So ALT gets
   * offset 0x00 and AllowScreenshot 0x01, and mixed-case names interleave with all-caps names only
   * where their raw characters place them.
   */
  public static final int AllowScreenshot = 0x7f0a0001;
  /**
   * Because the initializer is a constant expression, javac copies 0x7f0a0002 into every class
   * that reads BLOCK instead of emitting a field read. If this number is changed, classes compiled
   * earlier keep the old number until they are recompiled, while reflective reads of the field see
   * the new one.
   */
  public static final int BLOCK = 0x7f0a0002;
  public static final int BOTH = 0x7f0a0003;
  /**
   * A name that is a prefix of another sorts first, so BOTTOM (0x04) precedes BOTTOM_END (0x05)
   * and BOTTOM_START (0x06). BOTH comes even earlier at 0x03, because H (0x48) is lower than T
   * (0x54) at the fourth character.
   */
  public static final int BOTTOM = 0x7f0a0004;
  /**
   * The top byte 0x7f keeps the sign bit clear, so every value here is a positive int below
   * Integer.MAX_VALUE (2147483647). Subtracting any two of them, as in zan_text - ALT = 1946,
   * cannot overflow.
   */
  public static final int BOTTOM_END = 0x7f0a0005;
  public static final int BOTTOM_START = 0x7f0a0006;
  public static final int CTRL = 0x7f0a0007;
  /**
   * ChatList lands after CTRL because their second characters compare as T (0x54) against h
   * (0x68). A capitalised camel-case name sits among the all-caps names wherever its raw
   * characters place it, not in a separate group.
   */
  public static final int ChatList = 0x7f0a0008;
  public static final int FUNCTION = 0x7f0a0009;
  public static final int FixedBehind = 0x7f0a000a;
  public static final int FixedFront = 0x7f0a000b;
  public static final int ImageButton = 0x7f0a000c;
  public static final int LEFT = 0x7f0a000d;
  public static final int META = 0x7f0a000e;
  /**
   * Same rule as ChatList: META precedes MatchLayout because E (0x45) is below a (0x61), giving
   * META offset 0x0e and MatchLayout 0x0f.
   */
  public static final int MatchLayout = 0x7f0a000f;
  public static final int NONE = 0x7f0a0010;
  public static final int NORMAL = 0x7f0a0011;
  public static final int NO_DEBUG = 0x7f0a0012;
  public static final int ONE = 0x7f0a0013;
  public static final int RIGHT = 0x7f0a0014;
  /**
   * RoomButtonTools (0x15) follows RIGHT (0x14) because the second characters compare as I (0x49)
   * against o (0x6F), and SELECT (0x16) follows because R is below S.
   */
  public static final int RoomButtonTools = 0x7f0a0015;
  public static final int SELECT = 0x7f0a0016;
  public static final int SHIFT = 0x7f0a0017;
  public static final int SHOW_ALL = 0x7f0a0018;
  public static final int SHOW_PATH = 0x7f0a0019;
  public static final int SHOW_PROGRESS = 0x7f0a001a;
  public static final int SYM = 0x7f0a001b;
  /**
   * Scale and the lowercase scale are separate fields because Java names are case sensitive, and
   * their values are unrelated. Scale is 0x7f0a001c while scale is 0x7f0a058e, 0x572 (1394)
   * positions later. Writing one where the other is meant still compiles and yields a different
   * id.
   */
  public static final int Scale = 0x7f0a001c;
  public static final int TOP = 0x7f0a001d;
  public static final int TOP_END = 0x7f0a001e;
  public static final int TOP_START = 0x7f0a001f;
  public static final int TRIANGLE = 0x7f0a0020;
  public static final int TWO = 0x7f0a0021;
  /**
   * TextView (0x22) and Translate (0x23) follow TWO (0x21) because W (0x57) is lower than both e
   * (0x65) and r (0x72). TextView shares no value with textView2, which sits at 0x7f0a0667 in the
   * lowercase part.
   */
  public static final int TextView = 0x7f0a0022;
  public static final int Translate = 0x7f0a0023;
  public static final int VideoCardView = 0x7f0a0024;
  /**
   * ZERO is the last name starting with a capital letter. Its offset 0x25 (37) means the
   * capital-initial group holds 38 constants, offsets 0x00 through 0x25.
   */
  public static final int ZERO = 0x7f0a0025;
  /**
   * about opens the lowercase-initial group at offset 0x26. Each static final field with a
   * constant initializer can label a case in a switch over an int. Two fields with equal values
   * would make such a switch fail to compile with a duplicate label, and the unbroken sequence
   * ensures no two fields here share a value.
   */
  public static final int about = 0x7f0a0026;
  public static final int about_header = 0x7f0a0027;
  public static final int accelerate = 0x7f0a0028;
  public static final int accessibility_action_clickable_span = 0x7f0a0029;
  /**
   * The 32 accessibility_custom_action_ fields cover offsets 0x2a through 0x49 (42 to 73). Their
   * numeric suffixes do not follow the offsets, because the suffixes are compared as characters.
   * The order is 0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, and then 4 to 9.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a002a;
  public static final int accessibility_custom_action_1 = 0x7f0a002b;
  /**
   * Suffix 10 sorts right after suffix 1, because "1" and "10" share a first character and the
   * shorter string comes first. Hence _1 is 0x2b, _10 is 0x2c and _11 is 0x2d. Computing an id as
   * _0 plus the suffix gives the wrong field for every suffix from 2 upward; for example, 0x2a + 2
   * lands on _10.
   */
  public static final int accessibility_custom_action_10 = 0x7f0a002c;
  public static final int accessibility_custom_action_11 = 0x7f0a002d;
  public static final int accessibility_custom_action_12 = 0x7f0a002e;
  public static final int accessibility_custom_action_13 = 0x7f0a002f;
  public static final int accessibility_custom_action_14 = 0x7f0a0030;
  public static final int accessibility_custom_action_15 = 0x7f0a0031;
  public static final int accessibility_custom_action_16 = 0x7f0a0032;
  public static final int accessibility_custom_action_17 = 0x7f0a0033;
  public static final int accessibility_custom_action_18 = 0x7f0a0034;
  public static final int accessibility_custom_action_19 = 0x7f0a0035;
  /**
   * _2 sits at 0x36, twelve places after _0, because the ten two-digit names _10 to _19 sort
   * between _1 and _2.
   */
  public static final int accessibility_custom_action_2 = 0x7f0a0036;
  public static final int accessibility_custom_action_20 = 0x7f0a0037;
  public static final int accessibility_custom_action_21 = 0x7f0a0038;
  public static final int accessibility_custom_action_22 = 0x7f0a0039;
  public static final int accessibility_custom_action_23 = 0x7f0a003a;
  public static final int accessibility_custom_action_24 = 0x7f0a003b;
  public static final int accessibility_custom_action_25 = 0x7f0a003c;
  public static final int accessibility_custom_action_26 = 0x7f0a003d;
  public static final int accessibility_custom_action_27 = 0x7f0a003e;
  public static final int accessibility_custom_action_28 = 0x7f0a003f;
  public static final int accessibility_custom_action_29 = 0x7f0a0040;
  public static final int accessibility_custom_action_3 = 0x7f0a0041;
  /**
   * _30 (0x42) and _31 (0x43) follow _3 (0x41), and the single-digit names _4 to _9 fill the last
   * six slots, 0x44 to 0x49. So _9 carries the highest value of the group even though 31 is the
   * largest suffix.
   */
  public static final int accessibility_custom_action_30 = 0x7f0a0042;
  public static final int accessibility_custom_action_31 = 0x7f0a0043;
  public static final int accessibility_custom_action_4 = 0x7f0a0044;
  public static final int accessibility_custom_action_5 = 0x7f0a0045;
  public static final int accessibility_custom_action_6 = 0x7f0a0046;
  public static final int accessibility_custom_action_7 = 0x7f0a0047;
  public static final int accessibility_custom_action_8 = 0x7f0a0048;
  public static final int accessibility_custom_action_9 = 0x7f0a0049;
  /**
   * action0 (0x4a) leads the action names because the digit 0 (0x30) is below every letter and
   * below underscore.
   */
  public static final int action0 = 0x7f0a004a;
  /**
   * actionDown, actionDownUp and actionUp (0x4b to 0x4d) come before the action_bar names because
   * D (0x44) and U (0x55) are lower than underscore (0x5F). actionDown precedes actionDownUp as
   * its prefix.
   */
  public static final int actionDown = 0x7f0a004b;
  public static final int actionDownUp = 0x7f0a004c;
  public static final int actionUp = 0x7f0a004d;
  /**
   * The seven action_bar names take 0x4e to 0x54 in a row, and each longer one continues with an
   * underscore after action_bar. The next name in order, action_container at 0x55, first differs
   * at the eighth character, where c follows b.
   */
  public static final int action_bar = 0x7f0a004e;
  public static final int action_bar_activity_content = 0x7f0a004f;
  public static final int action_bar_container = 0x7f0a0050;
  public static final int action_bar_root = 0x7f0a0051;
  public static final int action_bar_spinner = 0x7f0a0052;
  public static final int action_bar_subtitle = 0x7f0a0053;
  public static final int action_bar_title = 0x7f0a0054;
  public static final int action_container = 0x7f0a0055;
  public static final int action_context_bar = 0x7f0a0056;
  public static final int action_divider = 0x7f0a0057;
  public static final int action_image = 0x7f0a0058;
  public static final int action_menu_divider = 0x7f0a0059;
  public static final int action_menu_presenter = 0x7f0a005a;
  public static final int action_mode_bar = 0x7f0a005b;
  public static final int action_mode_bar_stub = 0x7f0a005c;
  public static final int action_mode_close_button = 0x7f0a005d;
  public static final int action_text = 0x7f0a005e;
  /**
   * actionbarLayoutId (0x5f) follows action_text (0x5e). At the seventh character, b (0x62) is
   * above underscore (0x5F), so every action_ name, even action_text, precedes it.
   */
  public static final int actionbarLayoutId = 0x7f0a005f;
  public static final int actions = 0x7f0a0060;
  public static final int activity_chooser_view_content = 0x7f0a0061;
  /**
   * adDebug and adViewPager (0x62, 0x63) precede ad_container (0x64) because D and V are below
   * underscore. The ad_ names then run to ad_title at 0x69, and add (0x6a) follows because d
   * (0x64) is above underscore.
   */
  public static final int adDebug = 0x7f0a0062;
  public static final int adViewPager = 0x7f0a0063;
  public static final int ad_container = 0x7f0a0064;
  public static final int ad_des = 0x7f0a0065;
  public static final int ad_fl_content = 0x7f0a0066;
  public static final int ad_img = 0x7f0a0067;
  public static final int ad_right_arrow = 0x7f0a0068;
  public static final int ad_title = 0x7f0a0069;
  /**
   * These values are far above 127, the top of the range Integer.valueOf is required to cache. So
   * two boxed Integer objects holding add are not guaranteed to be the same reference. Plain int
   * comparison with == is exact, but boxed ids need equals or unboxing.
   */
  public static final int add = 0x7f0a006a;
  /**
   * addButton, addFriend and addFriend_count_view (0x6b to 0x6d) show two rules at once. Capital
   * letters after add come before add_black (0x6e), and addFriend, being a prefix, precedes
   * addFriend_count_view.
   */
  public static final int addButton = 0x7f0a006b;
  public static final int addFriend = 0x7f0a006c;
  public static final int addFriend_count_view = 0x7f0a006d;
  public static final int add_black = 0x7f0a006e;
  public static final int add_friend = 0x7f0a006f;
  public static final int add_people = 0x7f0a0070;
  public static final int add_target = 0x7f0a0071;
  public static final int address = 0x7f0a0072;
  public static final int adjust_opacity = 0x7f0a0073;
  public static final int age = 0x7f0a0074;
  public static final int age_icon = 0x7f0a0075;
  public static final int age_text = 0x7f0a0076;
  public static final int agree = 0x7f0a0077;
  public static final int agree_btn = 0x7f0a0078;
  public static final int alertTitle = 0x7f0a0079;
  public static final int ali = 0x7f0a007a;
  public static final int aligned = 0x7f0a007b;
  public static final int all = 0x7f0a007c;
  public static final int allStates = 0x7f0a007d;
  public static final int always = 0x7f0a007e;
  public static final int alwaysFixXY = 0x7f0a007f;
  public static final int alwaysShowMiniVideo = 0x7f0a0080;
  public static final int animateToEnd = 0x7f0a0081;
  public static final int animateToStart = 0x7f0a0082;
  /**
   * antiClockwise (0x83) precedes anticipate (0x84) because at the fifth character C (0x43) is
   * below c (0x63). It also holds a different value from clockwise (0x16d) and counterclockwise
   * (0x1ab).
   */
  public static final int antiClockwise = 0x7f0a0083;
  public static final int anticipate = 0x7f0a0084;
  public static final int aoligei = 0x7f0a0085;
  public static final int app_bar = 0x7f0a0086;
  public static final int appbar = 0x7f0a0087;
  public static final int apply = 0x7f0a0088;
  public static final int applyAgree = 0x7f0a0089;
  public static final int applyCancel = 0x7f0a008a;
  public static final int arc = 0x7f0a008b;
  public static final int asConfigured = 0x7f0a008c;
  public static final int async = 0x7f0a008d;
  public static final int attention_text = 0x7f0a008e;
  public static final int au_edit = 0x7f0a008f;
  public static final int au_send_chat = 0x7f0a0090;
  public static final int audienceList = 0x7f0a0091;
  public static final int audience_num = 0x7f0a0092;
  public static final int audience_num_text = 0x7f0a0093;
  public static final int auth_idcard_btn = 0x7f0a0094;
  public static final int auto = 0x7f0a0095;
  public static final int autoAccept = 0x7f0a0096;
  /**
   * autoComplete (0x97) precedes autoCompleteToEnd (0x98) and autoCompleteToStart (0x99) as their
   * prefix, and the two longer names order by E (0x45) before S (0x53).
   */
  public static final int autoComplete = 0x7f0a0097;
  public static final int autoCompleteToEnd = 0x7f0a0098;
  public static final int autoCompleteToStart = 0x7f0a0099;
  public static final int autoEndCenterCrop = 0x7f0a009a;
  public static final int autoStartCenterCrop = 0x7f0a009b;
  public static final int ava_learn_time = 0x7f0a009c;
  /**
   * avatar through avatar_edit (0x9d to 0xa2) show the precedence of characters that can follow a
   * shared prefix. The bare name comes first, then digits (avatar1 to avatar3), then capital
   * letters (avatarFrameLayout), then underscore (avatar_edit). Lowercase letters would come after
   * all of these.
   */
  public static final int avatar = 0x7f0a009d;
  public static final int avatar1 = 0x7f0a009e;
  public static final int avatar2 = 0x7f0a009f;
  public static final int avatar3 = 0x7f0a00a0;
  public static final int avatarFrameLayout = 0x7f0a00a1;
  public static final int avatar_edit = 0x7f0a00a2;
  public static final int avatar_view = 0x7f0a00a3;
  public static final int back = 0x7f0a00a4;
  public static final int background = 0x7f0a00a5;
  public static final int backgroundView = 0x7f0a00a6;
  public static final int background_image = 0x7f0a00a7;
  public static final int background_privilege_icon = 0x7f0a00a8;
  public static final int background_style_default = 0x7f0a00a9;
  public static final int background_style_ripple = 0x7f0a00aa;
  public static final int background_style_static = 0x7f0a00ab;
  public static final int badgeCount = 0x7f0a00ac;
  public static final int banner = 0x7f0a00ad;
  public static final int banner_content = 0x7f0a00ae;
  public static final int barrier = 0x7f0a00af;
  public static final int base_header = 0x7f0a00b0;
  public static final int baseline = 0x7f0a00b1;
  /**
   * bcRoomBottomFunc (0xb2) and bc_room_bottom_func (0xb9) spell the same words with different
   * separators yet sit 7 apart, and bc_bottom_func is 0xb3. Java treats all three as unrelated
   * fields with unrelated values.
   */
  public static final int bcRoomBottomFunc = 0x7f0a00b2;
  public static final int bc_bottom_func = 0x7f0a00b3;
  public static final int bc_edit = 0x7f0a00b4;
  public static final int bc_mic = 0x7f0a00b5;
  public static final int bc_reverse = 0x7f0a00b6;
  /**
   * The nine bc_room_ fields fill 0xb7 to 0xbf. bc_room_all_mic (0xb7) precedes bc_room_all_mic_fl
   * (0xb8) as its prefix, and the group ends at bc_room_send_chat before bc_send_chat (0xc0).
   */
  public static final int bc_room_all_mic = 0x7f0a00b7;
  public static final int bc_room_all_mic_fl = 0x7f0a00b8;
  public static final int bc_room_bottom_func = 0x7f0a00b9;
  public static final int bc_room_edit = 0x7f0a00ba;
  public static final int bc_room_mic = 0x7f0a00bb;
  public static final int bc_room_mic_fl = 0x7f0a00bc;
  public static final int bc_room_reverse = 0x7f0a00bd;
  public static final int bc_room_reverse_fl = 0x7f0a00be;
  public static final int bc_room_send_chat = 0x7f0a00bf;
  public static final int bc_send_chat = 0x7f0a00c0;
  public static final int bc_video_switch = 0x7f0a00c1;
  public static final int bc_video_switch_fl = 0x7f0a00c2;
  public static final int beginOnFirstDraw = 0x7f0a00c3;
  public static final int beginning = 0x7f0a00c4;
  public static final int bell_reminder = 0x7f0a00c5;
  public static final int bestChoice = 0x7f0a00c6;
  public static final int bg = 0x7f0a00c7;
  public static final int bgRecordingTime = 0x7f0a00c8;
  public static final int bg_text = 0x7f0a00c9;
  public static final int bg_view = 0x7f0a00ca;
  public static final int big_z = 0x7f0a00cb;
  public static final int bkg = 0x7f0a00cc;
  public static final int black = 0x7f0a00cd;
  public static final int blocking = 0x7f0a00ce;
  public static final int both_month_week_view = 0x7f0a00cf;
  /**
   * bottom is 0x7f0a00d0 while the all-caps BOTTOM is 0x7f0a0004, 0xcc (204) apart. The two differ
   * only in case, so the name a caller writes decides which value it gets.
   */
  public static final int bottom = 0x7f0a00d0;
  public static final int bottomInfoTextView = 0x7f0a00d1;
  public static final int bottomLinearLayout = 0x7f0a00d2;
  public static final int bottom_center = 0x7f0a00d3;
  public static final int bottom_func = 0x7f0a00d4;
  public static final int bottom_line = 0x7f0a00d5;
  public static final int bottom_nar_bar = 0x7f0a00d6;
  /**
   * The four bottom_navigation_bar names (0xd7 to 0xda) follow bottom_nar_bar (0xd6) because r
   * (0x72) is below v (0x76) at the eighth character. Within the group, _container,
   * _item_container and _overLay order by c < i < o.
   */
  public static final int bottom_navigation_bar = 0x7f0a00d7;
  public static final int bottom_navigation_bar_container = 0x7f0a00d8;
  public static final int bottom_navigation_bar_item_container = 0x7f0a00d9;
  public static final int bottom_navigation_bar_overLay = 0x7f0a00da;
  public static final int bounce = 0x7f0a00db;
  public static final int bounceBoth = 0x7f0a00dc;
  public static final int bounceEnd = 0x7f0a00dd;
  public static final int bounceStart = 0x7f0a00de;
  /**
   * The ten box_ names occupy 0xdf to 0xe8, and box_custom (0xe3) precedes box_customView (0xe4)
   * as its prefix.
   */
  public static final int box_bkg = 0x7f0a00df;
  public static final int box_body = 0x7f0a00e0;
  public static final int box_button = 0x7f0a00e1;
  public static final int box_content = 0x7f0a00e2;
  public static final int box_custom = 0x7f0a00e3;
  public static final int box_customView = 0x7f0a00e4;
  public static final int box_item = 0x7f0a00e5;
  public static final int box_list = 0x7f0a00e6;
  public static final int box_progress = 0x7f0a00e7;
  public static final int box_root = 0x7f0a00e8;
  public static final int breakButton = 0x7f0a00e9;
  /**
   * The 21 btn-prefixed camel-case names run from btnAutoAccept at 0xea to btnUploadCloud at 0xfe.
   * All of them come ahead of btn_agree (0xff) because capital letters sort below underscore. As a
   * result, btnCancel (0xeb) and btn_cancel (0x101) are 22 positions apart.
   */
  public static final int btnAutoAccept = 0x7f0a00ea;
  public static final int btnCancel = 0x7f0a00eb;
  /**
   * A trailing digit puts a name right after the same name without it here: btnCancelRecordingFl
   * is 0xec and btnCancelRecordingFl2 is 0xed. btnStartRecording2 (0xf7) precedes
   * btnStartRecordingFl (0xf8) because the digit 2 (0x32) is below F (0x46).
   */
  public static final int btnCancelRecordingFl = 0x7f0a00ec;
  public static final int btnCancelRecordingFl2 = 0x7f0a00ed;
  public static final int btnCheck = 0x7f0a00ee;
  public static final int btnCreate = 0x7f0a00ef;
  public static final int btnDeleteFile = 0x7f0a00f0;
  public static final int btnOk = 0x7f0a00f1;
  public static final int btnRoomReverseFl = 0x7f0a00f2;
  public static final int btnRoomReverseFl2 = 0x7f0a00f3;
  public static final int btnSaveLocal = 0x7f0a00f4;
  public static final int btnShareVideo = 0x7f0a00f5;
  public static final int btnStartRecording = 0x7f0a00f6;
  public static final int btnStartRecording2 = 0x7f0a00f7;
  public static final int btnStartRecordingFl = 0x7f0a00f8;
  public static final int btnStartRecordingFl2 = 0x7f0a00f9;
  public static final int btnStopRecordingFl = 0x7f0a00fa;
  public static final int btnStopRecordingFl2 = 0x7f0a00fb;
  public static final int btnSubmit = 0x7f0a00fc;
  public static final int btnSwitchOrientation = 0x7f0a00fd;
  public static final int btnUploadCloud = 0x7f0a00fe;
  public static final int btn_agree = 0x7f0a00ff;
  /**
   * btn_back is the first value whose low 16 bits exceed 0xff: 0x7f0a0100, 2131362048 in decimal,
   * the 257th field. Only the position part grows, so id >>> 16 gives 0x7f0a (32522) for this
   * field as for every other.
   */
  public static final int btn_back = 0x7f0a0100;
  public static final int btn_cancel = 0x7f0a0101;
  public static final int btn_commit = 0x7f0a0102;
  public static final int btn_confirm = 0x7f0a0103;
  public static final int btn_countdown = 0x7f0a0104;
  public static final int btn_create = 0x7f0a0105;
  public static final int btn_folder = 0x7f0a0106;
  public static final int btn_ignore = 0x7f0a0107;
  public static final int btn_invite = 0x7f0a0108;
  public static final int btn_message = 0x7f0a0109;
  public static final int btn_missing_code = 0x7f0a010a;
  public static final int btn_one = 0x7f0a010b;
  public static final int btn_parent_view = 0x7f0a010c;
  public static final int btn_preview = 0x7f0a010d;
  public static final int btn_reject = 0x7f0a010e;
  public static final int btn_reply_commit = 0x7f0a010f;
  public static final int btn_scroll_to_top = 0x7f0a0110;
  /**
   * btn_selectNegative, btn_selectOther and btn_selectPositive (0x111 to 0x113) keep the letter
   * order N < O < P after the shared btn_select prefix. btn_reject, btn_reply_commit and
   * btn_scroll_to_top come just before them, at 0x10e to 0x110.
   */
  public static final int btn_selectNegative = 0x7f0a0111;
  public static final int btn_selectOther = 0x7f0a0112;
  public static final int btn_selectPositive = 0x7f0a0113;
  public static final int btn_two = 0x7f0a0114;
  public static final int bubble = 0x7f0a0115;
  public static final int buttonChat = 0x7f0a0116;
  public static final int buttonFrind = 0x7f0a0117;
  public static final int buttonPanel = 0x7f0a0118;
  public static final int buy = 0x7f0a0119;
  public static final int buy_vip = 0x7f0a011a;
  public static final int cache_measures = 0x7f0a011b;
  public static final int calendarView = 0x7f0a011c;
  public static final int callMeasure = 0x7f0a011d;
  public static final int cameraSurfaceFrame = 0x7f0a011e;
  public static final int camera_surface = 0x7f0a011f;
  /**
   * cancel (0x120) is followed by cancel_account through cancel_tv, up to 0x125. cancel_button at
   * 0x123 differs in value from btn_cancel (0x101), btnCancel (0xeb) and tv_cancel (0x6e5), so
   * each spelling identifies a separate field.
   */
  public static final int cancel = 0x7f0a0120;
  public static final int cancel_account = 0x7f0a0121;
  public static final int cancel_action = 0x7f0a0122;
  public static final int cancel_button = 0x7f0a0123;
  public static final int cancel_request = 0x7f0a0124;
  public static final int cancel_tv = 0x7f0a0125;
  public static final int cardLayout = 0x7f0a0126;
  public static final int cardView = 0x7f0a0127;
  public static final int card_count_text = 0x7f0a0128;
  public static final int carryVelocity = 0x7f0a0129;
  public static final int cb_original = 0x7f0a012a;
  public static final int center = 0x7f0a012b;
  public static final int centerCrop = 0x7f0a012c;
  public static final int centerInside = 0x7f0a012d;
  public static final int center_horizontal = 0x7f0a012e;
  public static final int center_vertical = 0x7f0a012f;
  public static final int chain = 0x7f0a0130;
  public static final int chain2 = 0x7f0a0131;
  public static final int chains = 0x7f0a0132;
  public static final int change_bg = 0x7f0a0133;
  public static final int change_bg_icon = 0x7f0a0134;
  public static final int change_btn = 0x7f0a0135;
  public static final int change_btn_old = 0x7f0a0136;
  public static final int change_chart_style = 0x7f0a0137;
  public static final int change_des = 0x7f0a0138;
  public static final int change_group_name = 0x7f0a0139;
  public static final int change_name = 0x7f0a013a;
  public static final int change_name_notice = 0x7f0a013b;
  public static final int change_next = 0x7f0a013c;
  public static final int change_notice = 0x7f0a013d;
  public static final int change_room_info = 0x7f0a013e;
  public static final int change_style = 0x7f0a013f;
  public static final int chart_bar = 0x7f0a0140;
  public static final int chart_line = 0x7f0a0141;
  public static final int chart_pie = 0x7f0a0142;
  public static final int chart_title = 0x7f0a0143;
  /**
   * chat is 0x144, chatRecycler is 0x145 and chat_recycler is 0x14a. The camel-case form sorts
   * right after chat because R is below underscore. The underscore form comes after chat_avatar,
   * chat_bell, chat_edit and chat_layout.
   */
  public static final int chat = 0x7f0a0144;
  public static final int chatRecycler = 0x7f0a0145;
  public static final int chat_avatar = 0x7f0a0146;
  public static final int chat_bell = 0x7f0a0147;
  public static final int chat_edit = 0x7f0a0148;
  public static final int chat_layout = 0x7f0a0149;
  public static final int chat_recycler = 0x7f0a014a;
  public static final int chat_send = 0x7f0a014b;
  public static final int chat_setting = 0x7f0a014c;
  public static final int chat_text = 0x7f0a014d;
  public static final int chat_vibration = 0x7f0a014e;
  /**
   * checkBox (0x14f) and checkbox (0x158) differ only in the case of one letter yet sit nine
   * positions apart. The names checkIn and check_bg through check_mem sort between B and b, and
   * check_box at 0x152 is a third spelling with its own value.
   */
  public static final int checkBox = 0x7f0a014f;
  public static final int checkIn = 0x7f0a0150;
  public static final int check_bg = 0x7f0a0151;
  public static final int check_box = 0x7f0a0152;
  public static final int check_box_image = 0x7f0a0153;
  public static final int check_diary = 0x7f0a0154;
  public static final int check_flag = 0x7f0a0155;
  public static final int check_icon = 0x7f0a0156;
  public static final int check_mem = 0x7f0a0157;
  public static final int checkbox = 0x7f0a0158;
  public static final int checked = 0x7f0a0159;
  public static final int chognci_progress = 0x7f0a015a;
  public static final int choose_birth = 0x7f0a015b;
  public static final int choose_date = 0x7f0a015c;
  public static final int choose_month = 0x7f0a015d;
  public static final int choose_photo = 0x7f0a015e;
  public static final int choose_photo_layout = 0x7f0a015f;
  public static final int choose_progress = 0x7f0a0160;
  public static final int choose_recycler = 0x7f0a0161;
  public static final int choose_topic = 0x7f0a0162;
  public static final int choose_topic_header = 0x7f0a0163;
  public static final int choose_total_time = 0x7f0a0164;
  public static final int chronometer = 0x7f0a0165;
  public static final int circle = 0x7f0a0166;
  public static final int circle_center = 0x7f0a0167;
  public static final int circularMaskView = 0x7f0a0168;
  public static final int clear_msg = 0x7f0a0169;
  public static final int clear_text = 0x7f0a016a;
  public static final int clip_horizontal = 0x7f0a016b;
  public static final int clip_vertical = 0x7f0a016c;
  public static final int clockwise = 0x7f0a016d;
  /**
   * close (0x16e) opens a run up to close_xiamai (0x177). closeAd and the capitalised
   * closeDialogBtn and closeGoToSettings names come first, then the close_ names. closest (0x178)
   * comes last because s (0x73) is above underscore.
   */
  public static final int close = 0x7f0a016e;
  public static final int closeAd = 0x7f0a016f;
  public static final int closeDialogBtn = 0x7f0a0170;
  public static final int closeDialogBtn2 = 0x7f0a0171;
  public static final int closeGoToSettings = 0x7f0a0172;
  public static final int close_button = 0x7f0a0173;
  public static final int close_dialog = 0x7f0a0174;
  public static final int close_exit = 0x7f0a0175;
  public static final int close_floating = 0x7f0a0176;
  public static final int close_xiamai = 0x7f0a0177;
  public static final int closest = 0x7f0a0178;
  public static final int code = 0x7f0a0179;
  public static final int code_count = 0x7f0a017a;
  public static final int code_text = 0x7f0a017b;
  public static final int collage = 0x7f0a017c;
  public static final int collapse = 0x7f0a017d;
  public static final int collapseActionView = 0x7f0a017e;
  public static final int collapseText = 0x7f0a017f;
  public static final int column = 0x7f0a0180;
  public static final int column_reverse = 0x7f0a0181;
  public static final int comeOn = 0x7f0a0182;
  public static final int come_on_left = 0x7f0a0183;
  public static final int comment = 0x7f0a0184;
  public static final int comment_count_text = 0x7f0a0185;
  public static final int comment_count_tv = 0x7f0a0186;
  public static final int comment_edit = 0x7f0a0187;
  public static final int comment_img = 0x7f0a0188;
  public static final int comment_layout = 0x7f0a0189;
  public static final int comment_time = 0x7f0a018a;
  public static final int compress = 0x7f0a018b;
  public static final int confirm = 0x7f0a018c;
  public static final int confirm_bnt = 0x7f0a018d;
  public static final int confirm_button = 0x7f0a018e;
  public static final int confirm_learn = 0x7f0a018f;
  public static final int confirm_select = 0x7f0a0190;
  public static final int confirm_tv = 0x7f0a0191;
  /**
   * constraint (0x192) precedes constraintLayout (0x193) as its prefix, and both precede container
   * (0x194) because s is below t at the fourth character.
   */
  public static final int constraint = 0x7f0a0192;
  public static final int constraintLayout = 0x7f0a0193;
  public static final int container = 0x7f0a0194;
  public static final int conten_edit = 0x7f0a0195;
  /**
   * conten_edit (0x195) precedes content (0x196) because underscore sorts below t. contentLayout
   * (0x197) and contentPanel (0x198) then come ahead of content_container, content_edit and
   * content_layout (0x199 to 0x19b), and content_view closes the run at 0x19c.
   */
  public static final int content = 0x7f0a0196;
  public static final int contentLayout = 0x7f0a0197;
  public static final int contentPanel = 0x7f0a0198;
  public static final int content_container = 0x7f0a0199;
  public static final int content_edit = 0x7f0a019a;
  public static final int content_layout = 0x7f0a019b;
  public static final int content_view = 0x7f0a019c;
  public static final int contiguous = 0x7f0a019d;
  public static final int continuousVelocity = 0x7f0a019e;
  public static final int controls_shadow = 0x7f0a019f;
  public static final int controls_wrapper = 0x7f0a01a0;
  public static final int coordinator = 0x7f0a01a1;
  public static final int copy = 0x7f0a01a2;
  public static final int copy_code = 0x7f0a01a3;
  public static final int copy_service_qq = 0x7f0a01a4;
  public static final int copy_service_wx = 0x7f0a01a5;
  public static final int cos = 0x7f0a01a6;
  public static final int count = 0x7f0a01a7;
  public static final int count_text = 0x7f0a01a8;
  public static final int count_view = 0x7f0a01a9;
  public static final int countdown_container = 0x7f0a01aa;
  /**
   * countdown_container (0x1aa) precedes counterclockwise (0x1ab) because d is below e at the
   * sixth character. count_text and count_view (0x1a8, 0x1a9) precede both because underscore is
   * below d.
   */
  public static final int counterclockwise = 0x7f0a01ab;
  public static final int cradle = 0x7f0a01ac;
  public static final int create_icon = 0x7f0a01ad;
  public static final int create_room = 0x7f0a01ae;
  public static final int currentState = 0x7f0a01af;
  public static final int current_learn_time = 0x7f0a01b0;
  public static final int custom = 0x7f0a01b1;
  public static final int customPanel = 0x7f0a01b2;
  public static final int cut = 0x7f0a01b3;
  public static final int daka_check = 0x7f0a01b4;
  public static final int daka_group_pager = 0x7f0a01b5;
  public static final int daka_recycler = 0x7f0a01b6;
  public static final int dark = 0x7f0a01b7;
  public static final int dash_line = 0x7f0a01b8;
  public static final int date_picker_actions = 0x7f0a01b9;
  public static final int day = 0x7f0a01ba;
  public static final int day_text = 0x7f0a01bb;
  public static final int decelerate = 0x7f0a01bc;
  public static final int decelerateAndComplete = 0x7f0a01bd;
  public static final int decor_content_parent = 0x7f0a01be;
  public static final int default_activity_button = 0x7f0a01bf;
  public static final int default_mode = 0x7f0a01c0;
  public static final int delete = 0x7f0a01c1;
  public static final int delete_img = 0x7f0a01c2;
  public static final int delete_text_below = 0x7f0a01c3;
  public static final int delete_text_right = 0x7f0a01c4;
  public static final int delete_tv = 0x7f0a01c5;
  public static final int delete_user = 0x7f0a01c6;
  public static final int deltaRelative = 0x7f0a01c7;
  public static final int dependency_ordering = 0x7f0a01c8;
  public static final int des = 0x7f0a01c9;
  public static final int design_bottom_sheet = 0x7f0a01ca;
  public static final int design_menu_item_action_area = 0x7f0a01cb;
  public static final int design_menu_item_action_area_stub = 0x7f0a01cc;
  public static final int design_menu_item_text = 0x7f0a01cd;
  public static final int design_navigation_view = 0x7f0a01ce;
  public static final int detele = 0x7f0a01cf;
  public static final int dialog_button = 0x7f0a01d0;
  public static final int diary_avatar = 0x7f0a01d1;
  public static final int diary_content = 0x7f0a01d2;
  public static final int diary_detail_header = 0x7f0a01d3;
  public static final int diary_detail_recycler = 0x7f0a01d4;
  public static final int diary_icon = 0x7f0a01d5;
  public static final int diary_img = 0x7f0a01d6;
  public static final int diary_pop_img = 0x7f0a01d7;
  public static final int diary_recycler = 0x7f0a01d8;
  public static final int diary_refresh_layout = 0x7f0a01d9;
  public static final int diary_tag = 0x7f0a01da;
  public static final int diary_type = 0x7f0a01db;
  public static final int difficult = 0x7f0a01dc;
  public static final int dimensions = 0x7f0a01dd;
  public static final int direct = 0x7f0a01de;
  public static final int disableHome = 0x7f0a01df;
  public static final int disableIntraAutoTransition = 0x7f0a01e0;
  public static final int disablePostScroll = 0x7f0a01e1;
  public static final int disableScroll = 0x7f0a01e2;
  public static final int disabled = 0x7f0a01e3;
  public static final int disagree = 0x7f0a01e4;
  public static final int discount = 0x7f0a01e5;
  public static final int discuss_check = 0x7f0a01e6;
  public static final int discuss_group_pager = 0x7f0a01e7;
  public static final int discuss_recycler = 0x7f0a01e8;
  public static final int disjoint = 0x7f0a01e9;
  public static final int divider = 0x7f0a01ea;
  /**
   * done is 0x7f0a01eb. 0x1eb is 491, so it is the 492nd field declared, and its decimal value is
   * 2131361792 + 491 = 2131362283. Any field's position can be read back the same way with id &
   * 0xffff.
   */
  public static final int done = 0x7f0a01eb;
  public static final int done_flag = 0x7f0a01ec;
  public static final int dot_view = 0x7f0a01ed;
  public static final int down_count = 0x7f0a01ee;
  /**
   * The three dr_photo_dio_ names (0x1ef to 0x1f1) precede all drag names because, after dr,
   * underscore (0x5F) is lower than a (0x61). So dragAnticlockwise begins at 0x1f2.
   */
  public static final int dr_photo_dio_fake_status_id = 0x7f0a01ef;
  public static final int dr_photo_dio_status_id = 0x7f0a01f0;
  public static final int dr_photo_dio_viewpager_id = 0x7f0a01f1;
  /**
   * The nine drag names run from 0x1f2 to 0x1fa. dragAnticlockwise, dragClockwise and
   * dragDiootoView follow the capital-letter order A < C < D, and dragUp closes the run at 0x1fa.
   */
  public static final int dragAnticlockwise = 0x7f0a01f2;
  public static final int dragClockwise = 0x7f0a01f3;
  public static final int dragDiootoView = 0x7f0a01f4;
  public static final int dragDown = 0x7f0a01f5;
  public static final int dragEnd = 0x7f0a01f6;
  public static final int dragLeft = 0x7f0a01f7;
  public static final int dragRight = 0x7f0a01f8;
  public static final int dragStart = 0x7f0a01f9;
  public static final int dragUp = 0x7f0a01fa;
  public static final int drawer_layout = 0x7f0a01fb;
  public static final int dropdown_menu = 0x7f0a01fc;
  public static final int dura = 0x7f0a01fd;
  public static final int dura_des = 0x7f0a01fe;
  public static final int duration_time = 0x7f0a01ff;
  /**
   * earlyCompletionTime is 0x7f0a0200, position 512 and the 513th field, 2131362304 in decimal.
   * The step from duration_time at 0x1ff is only a carry inside the low 16 bits, so the two are
   * still adjacent fields.
   */
  public static final int earlyCompletionTime = 0x7f0a0200;
  public static final int easeIn = 0x7f0a0201;
  public static final int easeInOut = 0x7f0a0202;
  public static final int easeOut = 0x7f0a0203;
  public static final int east = 0x7f0a0204;
  public static final int edge = 0x7f0a0205;
  /**
   * edit (0x206) precedes editMicNum, editRoomNameBtn and editVideoName (0x207 to 0x209), which in
   * turn precede the 22 edit_ names spanning 0x20a to 0x21f. Within that group, edit_birth_date
   * (0x20b) precedes edit_birth_date_layout (0x20c) as its prefix.
   */
  public static final int edit = 0x7f0a0206;
  public static final int editMicNum = 0x7f0a0207;
  public static final int editRoomNameBtn = 0x7f0a0208;
  public static final int editVideoName = 0x7f0a0209;
  public static final int edit_avatar = 0x7f0a020a;
  public static final int edit_birth_date = 0x7f0a020b;
  public static final int edit_birth_date_layout = 0x7f0a020c;
  public static final int edit_clear = 0x7f0a020d;
  public static final int edit_code = 0x7f0a020e;
  public static final int edit_description = 0x7f0a020f;
  public static final int edit_info = 0x7f0a0210;
  public static final int edit_learn_content = 0x7f0a0211;
  public static final int edit_line = 0x7f0a0212;
  public static final int edit_name = 0x7f0a0213;
  public static final int edit_name_layout = 0x7f0a0214;
  public static final int edit_phone = 0x7f0a0215;
  public static final int edit_query = 0x7f0a0216;
  public static final int edit_reply_commit = 0x7f0a0217;
  public static final int edit_room = 0x7f0a0218;
  public static final int edit_room_name = 0x7f0a0219;
  public static final int edit_room_password = 0x7f0a021a;
  public static final int edit_sex = 0x7f0a021b;
  public static final int edit_sex_layout = 0x7f0a021c;
  public static final int edit_tag = 0x7f0a021d;
  public static final int edit_text_id = 0x7f0a021e;
  public static final int edit_topic = 0x7f0a021f;
  public static final int elastic = 0x7f0a0220;
  public static final int embed = 0x7f0a0221;
  public static final int empty_apply = 0x7f0a0222;
  public static final int empty_recommend = 0x7f0a0223;
  public static final int empty_seat = 0x7f0a0224;
  public static final int enable_service_text = 0x7f0a0225;
  /**
   * end, endCrop, endTime and endToStart occupy 0x226 to 0x229, before end_activity (0x22a).
   * endTime comes before endToStart because i (0x69) is below o (0x6F) at the fifth character.
   */
  public static final int end = 0x7f0a0226;
  public static final int endCrop = 0x7f0a0227;
  public static final int endTime = 0x7f0a0228;
  public static final int endToStart = 0x7f0a0229;
  public static final int end_activity = 0x7f0a022a;
  public static final int end_padder = 0x7f0a022b;
  public static final int enmu_item_img = 0x7f0a022c;
  public static final int enmu_item_name = 0x7f0a022d;
  /**
   * enterAlways (0x22e) precedes enterAlwaysCollapsed (0x22f) as its prefix, and escape (0x230)
   * follows because n is below s at the second character.
   */
  public static final int enterAlways = 0x7f0a022e;
  public static final int enterAlwaysCollapsed = 0x7f0a022f;
  public static final int escape = 0x7f0a0230;
  public static final int exam_header = 0x7f0a0231;
  public static final int exam_item = 0x7f0a0232;
  public static final int exam_recycler = 0x7f0a0233;
  public static final int exit = 0x7f0a0234;
  public static final int exitUntilCollapsed = 0x7f0a0235;
  public static final int expand = 0x7f0a0236;
  public static final int expand_activities_button = 0x7f0a0237;
  public static final int expand_collapse = 0x7f0a0238;
  public static final int expand_text_view = 0x7f0a0239;
  public static final int expandable_text = 0x7f0a023a;
  public static final int expanded_menu = 0x7f0a023b;
  public static final int experience_progress = 0x7f0a023c;
  public static final int experience_top = 0x7f0a023d;
  public static final int fade = 0x7f0a023e;
  public static final int fake_status_bar = 0x7f0a023f;
  public static final int fandong = 0x7f0a0240;
  public static final int fans = 0x7f0a0241;
  public static final int fans_count = 0x7f0a0242;
  public static final int fans_num = 0x7f0a0243;
  public static final int fans_recycler = 0x7f0a0244;
  public static final int fans_refresh_layout = 0x7f0a0245;
  public static final int fans_view = 0x7f0a0246;
  public static final int feedback = 0x7f0a0247;
  public static final int fill = 0x7f0a0248;
  public static final int fill_horizontal = 0x7f0a0249;
  public static final int fill_vertical = 0x7f0a024a;
  public static final int filled = 0x7f0a024b;
  public static final int first_day_of_month = 0x7f0a024c;
  public static final int first_image = 0x7f0a024d;
  /**
   * fitCenter, fitEnd, fitStart, fitToContents and fitXY take 0x24e to 0x252 in the capital-letter
   * order C < E < S < T < X.
   */
  public static final int fitCenter = 0x7f0a024e;
  public static final int fitEnd = 0x7f0a024f;
  public static final int fitStart = 0x7f0a0250;
  public static final int fitToContents = 0x7f0a0251;
  public static final int fitXY = 0x7f0a0252;
  /**
   * fixed (0x253) is followed by five fixed_bottom_navigation_ names, 0x254 to 0x258, ordered
   * badge, container, icon, layout, title by their first differing letter.
   */
  public static final int fixed = 0x7f0a0253;
  public static final int fixed_bottom_navigation_badge = 0x7f0a0254;
  public static final int fixed_bottom_navigation_container = 0x7f0a0255;
  public static final int fixed_bottom_navigation_icon = 0x7f0a0256;
  public static final int fixed_bottom_navigation_layout = 0x7f0a0257;
  public static final int fixed_bottom_navigation_title = 0x7f0a0258;
  public static final int fl_folder = 0x7f0a0259;
  public static final int fl_touch_view = 0x7f0a025a;
  public static final int flex_end = 0x7f0a025b;
  public static final int flex_start = 0x7f0a025c;
  public static final int flip = 0x7f0a025d;
  public static final int float_live_preview = 0x7f0a025e;
  public static final int floating = 0x7f0a025f;
  public static final int floatingEdit = 0x7f0a0260;
  public static final int floatingVideoButton = 0x7f0a0261;
  public static final int floatingWindow = 0x7f0a0262;
  public static final int focusMiniWindow = 0x7f0a0263;
  public static final int focusTimer = 0x7f0a0264;
  public static final int folder_list = 0x7f0a0265;
  /**
   * follow (0x266) and follows (0x270) are ten positions apart. The capitalised followImageView
   * names and the follow_ names (0x267 to 0x26f) all sort between them, because capitals and
   * underscore are below s.
   */
  public static final int follow = 0x7f0a0266;
  public static final int followImageViewFullImage = 0x7f0a0267;
  public static final int followImageViewKeepResourceScale = 0x7f0a0268;
  public static final int follow_count = 0x7f0a0269;
  public static final int follow_num = 0x7f0a026a;
  public static final int follow_pager = 0x7f0a026b;
  public static final int follow_recycler = 0x7f0a026c;
  public static final int follow_refresh_layout = 0x7f0a026d;
  public static final int follow_text = 0x7f0a026e;
  public static final int follow_view = 0x7f0a026f;
  public static final int follows = 0x7f0a0270;
  public static final int footer = 0x7f0a0271;
  public static final int forever = 0x7f0a0272;
  public static final int forward_comment_layout = 0x7f0a0273;
  public static final int forward_content = 0x7f0a0274;
  public static final int forward_content_layout = 0x7f0a0275;
  public static final int forward_img = 0x7f0a0276;
  public static final int forward_text = 0x7f0a0277;
  public static final int fragment_container = 0x7f0a0278;
  public static final int fragment_container_view_tag = 0x7f0a0279;
  public static final int frame = 0x7f0a027a;
  public static final int frameContent = 0x7f0a027b;
  /**
   * frame (0x27a) and frameContent (0x27b) come before frameLayout (0x27c). frameLayout2 (0x27d)
   * follows its base name directly because no other name extends frameLayout.
   */
  public static final int frameLayout = 0x7f0a027c;
  public static final int frameLayout2 = 0x7f0a027d;
  public static final int free = 0x7f0a027e;
  public static final int free_progress = 0x7f0a027f;
  public static final int free_remain_mins = 0x7f0a0280;
  public static final int friendList = 0x7f0a0281;
  public static final int friend_count = 0x7f0a0282;
  public static final int friend_count_label = 0x7f0a0283;
  public static final int friend_header = 0x7f0a0284;
  public static final int friend_layout = 0x7f0a0285;
  public static final int friend_live = 0x7f0a0286;
  public static final int friend_recycler = 0x7f0a0287;
  public static final int friend_refresh_layout = 0x7f0a0288;
  public static final int friend_state = 0x7f0a0289;
  public static final int friend_text = 0x7f0a028a;
  public static final int friends = 0x7f0a028b;
  public static final int frost = 0x7f0a028c;
  public static final int frostedBackground = 0x7f0a028d;
  /**
   * full_screen (0x28e) precedes fullscreen_header (0x28f) because underscore is below s at the
   * fifth character.
   */
  public static final int full_screen = 0x7f0a028e;
  public static final int fullscreen_header = 0x7f0a028f;
  public static final int func_more = 0x7f0a0290;
  public static final int func_text = 0x7f0a0291;
  public static final int fx_input_touch_key = 0x7f0a0292;
  public static final int get_code = 0x7f0a0293;
  public static final int get_free_live = 0x7f0a0294;
  public static final int ghost_view = 0x7f0a0295;
  public static final int ghost_view_holder = 0x7f0a0296;
  public static final int give_count = 0x7f0a0297;
  public static final int give_mins = 0x7f0a0298;
  public static final int give_up = 0x7f0a0299;
  public static final int glide_custom_view_target_tag = 0x7f0a029a;
  public static final int goToSettings = 0x7f0a029b;
  public static final int go_icon = 0x7f0a029c;
  public static final int go_learn_statistics = 0x7f0a029d;
  public static final int go_person = 0x7f0a029e;
  public static final int goal_name = 0x7f0a029f;
  public static final int gone = 0x7f0a02a0;
  public static final int graph = 0x7f0a02a1;
  public static final int graph_wrap = 0x7f0a02a2;
  public static final int groupBg = 0x7f0a02a3;
  public static final int groupFlag = 0x7f0a02a4;
  public static final int group_avatar = 0x7f0a02a5;
  public static final int group_bg = 0x7f0a02a6;
  public static final int group_des = 0x7f0a02a7;
  public static final int group_divider = 0x7f0a02a8;
  public static final int group_flag = 0x7f0a02a9;
  public static final int group_icon = 0x7f0a02aa;
  public static final int group_member_num = 0x7f0a02ab;
  public static final int group_name = 0x7f0a02ac;
  public static final int group_recycler = 0x7f0a02ad;
  public static final int grouping = 0x7f0a02ae;
  public static final int groups = 0x7f0a02af;
  public static final int guanggao = 0x7f0a02b0;
  public static final int guideline = 0x7f0a02b1;
  public static final int h5 = 0x7f0a02b2;
  public static final int hard1 = 0x7f0a02b3;
  public static final int hard2 = 0x7f0a02b4;
  public static final int have_account = 0x7f0a02b5;
  public static final int header = 0x7f0a02b6;
  /**
   * headerTitle (0x2b7) and header_title (0x2bb) are different fields four positions apart.
   * headerTitleLL, header_change_name and header_text sort between them.
   */
  public static final int headerTitle = 0x7f0a02b7;
  public static final int headerTitleLL = 0x7f0a02b8;
  public static final int header_change_name = 0x7f0a02b9;
  public static final int header_text = 0x7f0a02ba;
  public static final int header_title = 0x7f0a02bb;
  public static final int help = 0x7f0a02bc;
  public static final int helpBtn = 0x7f0a02bd;
  public static final int hide_ime_id = 0x7f0a02be;
  public static final int hideable = 0x7f0a02bf;
  public static final int histogram = 0x7f0a02c0;
  public static final int history_tag = 0x7f0a02c1;
  public static final int home = 0x7f0a02c2;
  public static final int homeAsUp = 0x7f0a02c3;
  public static final int home_add = 0x7f0a02c4;
  public static final int home_tab = 0x7f0a02c5;
  public static final int home_tab_layout = 0x7f0a02c6;
  public static final int honorRequest = 0x7f0a02c7;
  /**
   * horizontal (0x2c8) precedes horizontal_only (0x2c9) as its prefix, and hot_tag_recycler
   * (0x2ca) follows because r is below t at the third character.
   */
  public static final int horizontal = 0x7f0a02c8;
  public static final int horizontal_only = 0x7f0a02c9;
  public static final int hot_tag_recycler = 0x7f0a02ca;
  public static final int hour = 0x7f0a02cb;
  public static final int hour_progress = 0x7f0a02cc;
  /**
   * icon (0x2cd) leads the icon names. The eight capitalised names iconCancelRecording to
   * iconStopRecording2 fill 0x2ce to 0x2d5, then icon_group (0x2d6) and icon_layout (0x2d7)
   * follow.
   */
  public static final int icon = 0x7f0a02cd;
  public static final int iconCancelRecording = 0x7f0a02ce;
  public static final int iconCancelRecording2 = 0x7f0a02cf;
  public static final int iconRoomReverse = 0x7f0a02d0;
  public static final int iconRoomReverse2 = 0x7f0a02d1;
  public static final int iconStartRecording = 0x7f0a02d2;
  public static final int iconStartRecording2 = 0x7f0a02d3;
  public static final int iconStopRecording = 0x7f0a02d4;
  public static final int iconStopRecording2 = 0x7f0a02d5;
  public static final int icon_group = 0x7f0a02d6;
  public static final int icon_layout = 0x7f0a02d7;
  public static final int idNo = 0x7f0a02d8;
  public static final int id_number = 0x7f0a02d9;
  public static final int identity = 0x7f0a02da;
  public static final int identityName = 0x7f0a02db;
  public static final int identity_icon = 0x7f0a02dc;
  public static final int identity_selection_card = 0x7f0a02dd;
  public static final int ifRoom = 0x7f0a02de;
  public static final int ignore = 0x7f0a02df;
  public static final int ignoreRequest = 0x7f0a02e0;
  public static final int ignore_btn = 0x7f0a02e1;
  /**
   * image (0x2e2), imageBox, imageView, imageView2 and the image_ names precede img (0x2f1)
   * because a (0x61) is below g (0x67) at the second character. The image-prefixed run spans 15
   * values, 0x2e2 to 0x2f0.
   */
  public static final int image = 0x7f0a02e2;
  public static final int imageBox = 0x7f0a02e3;
  public static final int imageView = 0x7f0a02e4;
  public static final int imageView2 = 0x7f0a02e5;
  public static final int image_back = 0x7f0a02e6;
  public static final int image_close = 0x7f0a02e7;
  public static final int image_only = 0x7f0a02e8;
  public static final int image_recycler = 0x7f0a02e9;
  public static final int image_small = 0x7f0a02ea;
  public static final int image_student = 0x7f0a02eb;
  public static final int image_view_crop = 0x7f0a02ec;
  public static final int image_view_logo = 0x7f0a02ed;
  public static final int image_view_state_aspect_ratio = 0x7f0a02ee;
  public static final int image_view_state_rotate = 0x7f0a02ef;
  public static final int image_view_state_scale = 0x7f0a02f0;
  public static final int img = 0x7f0a02f1;
  public static final int imgRecycler = 0x7f0a02f2;
  public static final int imgRichpushBtnBack = 0x7f0a02f3;
  public static final int imgView = 0x7f0a02f4;
  public static final int img_bottom_close = 0x7f0a02f5;
  public static final int img_container1 = 0x7f0a02f6;
  public static final int img_container2 = 0x7f0a02f7;
  public static final int img_container3 = 0x7f0a02f8;
  public static final int img_dialogx_menu_icon = 0x7f0a02f9;
  public static final int img_dialogx_menu_selection = 0x7f0a02fa;
  public static final int img_dialogx_pop_icon = 0x7f0a02fb;
  public static final int img_list = 0x7f0a02fc;
  public static final int img_recycler = 0x7f0a02fd;
  public static final int img_tab = 0x7f0a02fe;
  public static final int img_top_close = 0x7f0a02ff;
  /**
   * img_zoom_activity is 0x7f0a0300: position 768, the 769th field, 2131362560 in decimal.
   */
  public static final int img_zoom_activity = 0x7f0a0300;
  public static final int immediateStop = 0x7f0a0301;
  public static final int in_mode = 0x7f0a0302;
  public static final int in_white = 0x7f0a0303;
  public static final int in_white_down = 0x7f0a0304;
  public static final int in_white_isplay = 0x7f0a0305;
  public static final int in_white_layout = 0x7f0a0306;
  public static final int included = 0x7f0a0307;
  public static final int indeterminate = 0x7f0a0308;
  public static final int indicatorLayout = 0x7f0a0309;
  public static final int info = 0x7f0a030a;
  public static final int inputPasswordLine = 0x7f0a030b;
  public static final int inputPasswordLinearLayout = 0x7f0a030c;
  public static final int input_idcard = 0x7f0a030d;
  public static final int interactive_message = 0x7f0a030e;
  public static final int interactive_notification = 0x7f0a030f;
  public static final int invisible = 0x7f0a0310;
  public static final int invite = 0x7f0a0311;
  public static final int inviteCode = 0x7f0a0312;
  public static final int invite_book = 0x7f0a0313;
  public static final int invite_code = 0x7f0a0314;
  public static final int invite_code_edit = 0x7f0a0315;
  public static final int invite_code_edit_frame = 0x7f0a0316;
  public static final int invite_code_edit_layout = 0x7f0a0317;
  public static final int invite_content = 0x7f0a0318;
  public static final int invite_friend = 0x7f0a0319;
  public static final int invite_request_mic = 0x7f0a031a;
  public static final int invite_root = 0x7f0a031b;
  public static final int invite_text = 0x7f0a031c;
  public static final int invite_wechat = 0x7f0a031d;
  public static final int inward = 0x7f0a031e;
  public static final int isUserAt = 0x7f0a031f;
  public static final int isVip = 0x7f0a0320;
  public static final int is_builder = 0x7f0a0321;
  public static final int italic = 0x7f0a0322;
  public static final int item_touch_helper_previous_elevation = 0x7f0a0323;
  public static final int ivEditor = 0x7f0a0324;
  public static final int ivImage = 0x7f0a0325;
  public static final int ivPicture = 0x7f0a0326;
  public static final int ivPlay = 0x7f0a0327;
  public static final int iv_app_icon = 0x7f0a0328;
  public static final int iv_camera = 0x7f0a0329;
  public static final int iv_cover_fg = 0x7f0a032a;
  public static final int iv_detail_back = 0x7f0a032b;
  public static final int iv_gif = 0x7f0a032c;
  public static final int iv_image = 0x7f0a032d;
  public static final int iv_masking = 0x7f0a032e;
  public static final int iv_official_icon = 0x7f0a032f;
  public static final int iv_photo = 0x7f0a0330;
  public static final int iv_play_back = 0x7f0a0331;
  public static final int iv_play_fast = 0x7f0a0332;
  public static final int iv_play_video = 0x7f0a0333;
  public static final int iv_privacy_back = 0x7f0a0334;
  public static final int iv_select = 0x7f0a0335;
  public static final int iv_show_pos = 0x7f0a0336;
  public static final int iv_tab_icon = 0x7f0a0337;
  public static final int join = 0x7f0a0338;
  public static final int join_group = 0x7f0a0339;
  public static final int join_guest = 0x7f0a033a;
  /**
   * jumpToEnd (0x33b) and jumpToStart (0x33c) precede jump_person (0x33d) because T is below
   * underscore. The two capitalised names then order by E before S.
   */
  public static final int jumpToEnd = 0x7f0a033b;
  public static final int jumpToStart = 0x7f0a033c;
  public static final int jump_person = 0x7f0a033d;
  public static final int kick_people = 0x7f0a033e;
  public static final int kickout = 0x7f0a033f;
  public static final int kickout_layout = 0x7f0a0340;
  public static final int know = 0x7f0a0341;
  public static final int known_rule = 0x7f0a0342;
  public static final int labeled = 0x7f0a0343;
  public static final int last_select_day = 0x7f0a0344;
  public static final int last_select_day_ignore_current = 0x7f0a0345;
  public static final int last_text = 0x7f0a0346;
  /**
   * layout is 0x347, and layoutBlackImg, layoutBlackText and layoutEmpty (0x348 to 0x34a) come
   * next. layout_Black (0x34b) opens the underscore group because capital B sorts below every
   * lowercase letter after layout_.
   */
  public static final int layout = 0x7f0a0347;
  public static final int layoutBlackImg = 0x7f0a0348;
  public static final int layoutBlackText = 0x7f0a0349;
  public static final int layoutEmpty = 0x7f0a034a;
  /**
   * The 72 layout_ names fill 0x34b to 0x392. layout_sort_1 to layout_sort_3 (0x386 to 0x388)
   * follow their digit order only because each suffix is a single digit.
   */
  public static final int layout_Black = 0x7f0a034b;
  public static final int layout_addGroup = 0x7f0a034c;
  public static final int layout_addTime = 0x7f0a034d;
  public static final int layout_add_friend = 0x7f0a034e;
  public static final int layout_add_photo = 0x7f0a034f;
  public static final int layout_apply_friend = 0x7f0a0350;
  public static final int layout_aspect_ratio = 0x7f0a0351;
  public static final int layout_attention = 0x7f0a0352;
  public static final int layout_audible_reminder = 0x7f0a0353;
  public static final int layout_avatar = 0x7f0a0354;
  public static final int layout_birth = 0x7f0a0355;
  public static final int layout_blacklist = 0x7f0a0356;
  public static final int layout_change = 0x7f0a0357;
  public static final int layout_chat = 0x7f0a0358;
  public static final int layout_check_mem = 0x7f0a0359;
  public static final int layout_chongci = 0x7f0a035a;
  public static final int layout_code = 0x7f0a035b;
  public static final int layout_comment = 0x7f0a035c;
  public static final int layout_contact = 0x7f0a035d;
  public static final int layout_count = 0x7f0a035e;
  public static final int layout_daka = 0x7f0a035f;
  public static final int layout_data_statistics = 0x7f0a0360;
  public static final int layout_delete = 0x7f0a0361;
  public static final int layout_des = 0x7f0a0362;
  public static final int layout_description = 0x7f0a0363;
  public static final int layout_diary_root = 0x7f0a0364;
  public static final int layout_discuss = 0x7f0a0365;
  public static final int layout_empty = 0x7f0a0366;
  public static final int layout_entry_group = 0x7f0a0367;
  public static final int layout_entry_room = 0x7f0a0368;
  public static final int layout_exam = 0x7f0a0369;
  public static final int layout_experience = 0x7f0a036a;
  public static final int layout_fans = 0x7f0a036b;
  public static final int layout_feedback = 0x7f0a036c;
  public static final int layout_follow = 0x7f0a036d;
  public static final int layout_follows = 0x7f0a036e;
  public static final int layout_free = 0x7f0a036f;
  public static final int layout_friends = 0x7f0a0370;
  public static final int layout_hour = 0x7f0a0371;
  public static final int layout_id_number = 0x7f0a0372;
  public static final int layout_identity = 0x7f0a0373;
  public static final int layout_in_mode = 0x7f0a0374;
  public static final int layout_live = 0x7f0a0375;
  public static final int layout_mem = 0x7f0a0376;
  public static final int layout_my_learn_duration = 0x7f0a0377;
  public static final int layout_my_learn_life = 0x7f0a0378;
  public static final int layout_my_study = 0x7f0a0379;
  public static final int layout_my_video_study = 0x7f0a037a;
  public static final int layout_name = 0x7f0a037b;
  public static final int layout_other = 0x7f0a037c;
  public static final int layout_person_name = 0x7f0a037d;
  public static final int layout_phone_number = 0x7f0a037e;
  public static final int layout_real_name_verification = 0x7f0a037f;
  public static final int layout_report = 0x7f0a0380;
  public static final int layout_rotate_wheel = 0x7f0a0381;
  public static final int layout_scale_wheel = 0x7f0a0382;
  public static final int layout_search_friend = 0x7f0a0383;
  public static final int layout_sex = 0x7f0a0384;
  public static final int layout_share_to_media = 0x7f0a0385;
  public static final int layout_sort_1 = 0x7f0a0386;
  public static final int layout_sort_2 = 0x7f0a0387;
  public static final int layout_sort_3 = 0x7f0a0388;
  public static final int layout_statics = 0x7f0a0389;
  public static final int layout_target = 0x7f0a038a;
  public static final int layout_time_remain = 0x7f0a038b;
  public static final int layout_total_time = 0x7f0a038c;
  public static final int layout_verification_code = 0x7f0a038d;
  public static final int layout_verify_for_shangmai = 0x7f0a038e;
  public static final int layout_vip_info = 0x7f0a038f;
  public static final int layout_vip_remain = 0x7f0a0390;
  public static final int layout_vip_sell = 0x7f0a0391;
  public static final int layout_zan = 0x7f0a0392;
  /**
   * The 25 learn_ names span 0x393 to 0x3ab. learn_content (0x394), learn_content_inmode (0x395)
   * and learn_content_old (0x396) show a base name followed by its longer forms in the letter
   * order i < o.
   */
  public static final int learn_circle_pager = 0x7f0a0393;
  public static final int learn_content = 0x7f0a0394;
  public static final int learn_content_inmode = 0x7f0a0395;
  public static final int learn_content_old = 0x7f0a0396;
  public static final int learn_date = 0x7f0a0397;
  public static final int learn_days = 0x7f0a0398;
  public static final int learn_done = 0x7f0a0399;
  public static final int learn_done_diary = 0x7f0a039a;
  public static final int learn_duration = 0x7f0a039b;
  public static final int learn_face = 0x7f0a039c;
  public static final int learn_icon = 0x7f0a039d;
  public static final int learn_share = 0x7f0a039e;
  public static final int learn_stop_content = 0x7f0a039f;
  public static final int learn_stop_layout = 0x7f0a03a0;
  public static final int learn_stop_share = 0x7f0a03a1;
  public static final int learn_stop_time = 0x7f0a03a2;
  public static final int learn_tag = 0x7f0a03a3;
  public static final int learn_target = 0x7f0a03a4;
  public static final int learn_text = 0x7f0a03a5;
  public static final int learn_time = 0x7f0a03a6;
  public static final int learn_time_inmode = 0x7f0a03a7;
  public static final int learn_time_old = 0x7f0a03a8;
  public static final int learn_times = 0x7f0a03a9;
  public static final int learn_tip = 0x7f0a03aa;
  public static final int learn_total_time = 0x7f0a03ab;
  public static final int learningDynamics = 0x7f0a03ac;
  public static final int learningDynamics_dynamics_view = 0x7f0a03ad;
  /**
   * left is 0x7f0a03ae while LEFT is 0x7f0a000d, 0x3a1 (929) positions earlier. leftToRight
   * (0x3af) sorts before left_bottom (0x3b0) because T is below underscore.
   */
  public static final int left = 0x7f0a03ae;
  public static final int leftToRight = 0x7f0a03af;
  public static final int left_bottom = 0x7f0a03b0;
  public static final int left_bottom_triangle = 0x7f0a03b1;
  public static final int left_center = 0x7f0a03b2;
  public static final int left_triangle = 0x7f0a03b3;
  public static final int legacy = 0x7f0a03b4;
  public static final int legend_color = 0x7f0a03b5;
  public static final int legend_label = 0x7f0a03b6;
  public static final int letterText = 0x7f0a03b7;
  public static final int lianxu_text = 0x7f0a03b8;
  public static final int light = 0x7f0a03b9;
  public static final int likeComment_count_view = 0x7f0a03ba;
  public static final int like_comment = 0x7f0a03bb;
  public static final int line = 0x7f0a03bc;
  public static final int line1 = 0x7f0a03bd;
  public static final int line3 = 0x7f0a03be;
  public static final int linear = 0x7f0a03bf;
  public static final int linearLayout = 0x7f0a03c0;
  public static final int linearLayout2 = 0x7f0a03c1;
  public static final int linearLayout3 = 0x7f0a03c2;
  public static final int linearLayout4 = 0x7f0a03c3;
  public static final int listMenu = 0x7f0a03c4;
  public static final int listMode = 0x7f0a03c5;
  public static final int list_diary = 0x7f0a03c6;
  public static final int list_item = 0x7f0a03c7;
  public static final int liuhan = 0x7f0a03c8;
  public static final int live_au_bottom = 0x7f0a03c9;
  public static final int live_bc_bottom = 0x7f0a03ca;
  public static final int live_bc_room_bottom = 0x7f0a03cb;
  public static final int live_num = 0x7f0a03cc;
  public static final int live_progress_cancel = 0x7f0a03cd;
  public static final int live_recycler = 0x7f0a03ce;
  public static final int live_refresh_layout = 0x7f0a03cf;
  public static final int live_room_more = 0x7f0a03d0;
  public static final int live_room_recycler = 0x7f0a03d1;
  public static final int live_state_text = 0x7f0a03d2;
  public static final int live_state_text_layout = 0x7f0a03d3;
  public static final int live_time = 0x7f0a03d4;
  public static final int llVideoRecord = 0x7f0a03d5;
  public static final int llVideoRecord2 = 0x7f0a03d6;
  public static final int ll_download = 0x7f0a03d7;
  public static final int ll_end = 0x7f0a03d8;
  public static final int ll_play_menu = 0x7f0a03d9;
  public static final int ll_tap = 0x7f0a03da;
  public static final int ll_week = 0x7f0a03db;
  public static final int loading = 0x7f0a03dc;
  public static final int loadingLayout = 0x7f0a03dd;
  public static final int loading_view = 0x7f0a03de;
  public static final int login_btn = 0x7f0a03df;
  public static final int login_type = 0x7f0a03e0;
  public static final int login_type_layout = 0x7f0a03e1;
  public static final int logout = 0x7f0a03e2;
  public static final int longImg = 0x7f0a03e3;
  /**
   * m3_side_sheet (0x3e4) comes before magical (0x3e5) and the remaining m names, because the
   * digit 3 (0x33) is lower than any letter.
   */
  public static final int m3_side_sheet = 0x7f0a03e4;
  public static final int magical = 0x7f0a03e5;
  public static final int main = 0x7f0a03e6;
  public static final int make_friend = 0x7f0a03e7;
  public static final int man = 0x7f0a03e8;
  public static final int margeview = 0x7f0a03e9;
  public static final int marquee = 0x7f0a03ea;
  public static final int mask_view = 0x7f0a03eb;
  public static final int masked = 0x7f0a03ec;
  public static final int masking = 0x7f0a03ed;
  public static final int match_constraint = 0x7f0a03ee;
  /**
   * match_constraint (0x3ee) precedes match_parent (0x3ef) by c < p, and both precede
   * material_clock_display (0x3f0) because c is below e at the fourth character.
   */
  public static final int match_parent = 0x7f0a03ef;
  /**
   * The 20 material_ names run from 0x3f0 to 0x403. matrix (0x404) follows them because e (0x65)
   * is below r (0x72) at the fourth character.
   */
  public static final int material_clock_display = 0x7f0a03f0;
  public static final int material_clock_display_and_toggle = 0x7f0a03f1;
  public static final int material_clock_face = 0x7f0a03f2;
  public static final int material_clock_hand = 0x7f0a03f3;
  public static final int material_clock_level = 0x7f0a03f4;
  public static final int material_clock_period_am_button = 0x7f0a03f5;
  public static final int material_clock_period_pm_button = 0x7f0a03f6;
  public static final int material_clock_period_toggle = 0x7f0a03f7;
  public static final int material_hour_text_input = 0x7f0a03f8;
  public static final int material_hour_tv = 0x7f0a03f9;
  public static final int material_label = 0x7f0a03fa;
  public static final int material_minute_text_input = 0x7f0a03fb;
  public static final int material_minute_tv = 0x7f0a03fc;
  public static final int material_textinput_timepicker = 0x7f0a03fd;
  public static final int material_timepicker_cancel_button = 0x7f0a03fe;
  public static final int material_timepicker_container = 0x7f0a03ff;
  /**
   * material_timepicker_mode_button is 0x7f0a0400: position 1024, the 1025th field, 2131362816 in
   * decimal.
   */
  public static final int material_timepicker_mode_button = 0x7f0a0400;
  public static final int material_timepicker_ok_button = 0x7f0a0401;
  public static final int material_timepicker_view = 0x7f0a0402;
  public static final int material_value_index = 0x7f0a0403;
  public static final int matrix = 0x7f0a0404;
  /**
   * The 32 mdtp_ names occupy 0x405 to 0x424. mdtp_date_picker_month (0x40c) precedes
   * mdtp_date_picker_month_and_day (0x40d) as its prefix. Likewise mdtp_time_picker (0x422)
   * precedes mdtp_time_picker_dialog and mdtp_time_picker_header.
   */
  public static final int mdtp_am_label = 0x7f0a0405;
  public static final int mdtp_ampm_layout = 0x7f0a0406;
  public static final int mdtp_animator = 0x7f0a0407;
  public static final int mdtp_cancel = 0x7f0a0408;
  public static final int mdtp_center_view = 0x7f0a0409;
  public static final int mdtp_date_picker_day = 0x7f0a040a;
  public static final int mdtp_date_picker_header = 0x7f0a040b;
  public static final int mdtp_date_picker_month = 0x7f0a040c;
  public static final int mdtp_date_picker_month_and_day = 0x7f0a040d;
  public static final int mdtp_date_picker_year = 0x7f0a040e;
  public static final int mdtp_day_picker_selected_date_layout = 0x7f0a040f;
  public static final int mdtp_done_background = 0x7f0a0410;
  public static final int mdtp_hour_space = 0x7f0a0411;
  public static final int mdtp_hours = 0x7f0a0412;
  public static final int mdtp_minutes = 0x7f0a0413;
  public static final int mdtp_minutes_space = 0x7f0a0414;
  public static final int mdtp_month_text_view = 0x7f0a0415;
  public static final int mdtp_next_month_arrow = 0x7f0a0416;
  public static final int mdtp_ok = 0x7f0a0417;
  public static final int mdtp_pager = 0x7f0a0418;
  public static final int mdtp_pm_label = 0x7f0a0419;
  public static final int mdtp_previous_month_arrow = 0x7f0a041a;
  public static final int mdtp_seconds = 0x7f0a041b;
  public static final int mdtp_seconds_space = 0x7f0a041c;
  public static final int mdtp_separator = 0x7f0a041d;
  public static final int mdtp_separator_seconds = 0x7f0a041e;
  public static final int mdtp_tabs = 0x7f0a041f;
  public static final int mdtp_time_display = 0x7f0a0420;
  public static final int mdtp_time_display_background = 0x7f0a0421;
  public static final int mdtp_time_picker = 0x7f0a0422;
  public static final int mdtp_time_picker_dialog = 0x7f0a0423;
  public static final int mdtp_time_picker_header = 0x7f0a0424;
  public static final int media_actions = 0x7f0a0425;
  public static final int memCount = 0x7f0a0426;
  public static final int mem_count = 0x7f0a0427;
  public static final int mem_count_text = 0x7f0a0428;
  public static final int mem_recycler = 0x7f0a0429;
  public static final int memberName = 0x7f0a042a;
  public static final int menu_crop = 0x7f0a042b;
  public static final int menu_loader = 0x7f0a042c;
  public static final int message = 0x7f0a042d;
  public static final int message_count_view = 0x7f0a042e;
  public static final int message_pager = 0x7f0a042f;
  public static final int message_recycler = 0x7f0a0430;
  public static final int message_tv = 0x7f0a0431;
  public static final int micNumLayout = 0x7f0a0432;
  public static final int micNumText = 0x7f0a0433;
  public static final int mic_layout = 0x7f0a0434;
  public static final int mic_learn = 0x7f0a0435;
  public static final int mic_num_text = 0x7f0a0436;
  public static final int mic_num_wheel = 0x7f0a0437;
  public static final int mic_state = 0x7f0a0438;
  public static final int middle = 0x7f0a0439;
  public static final int middle_line = 0x7f0a043a;
  public static final int min = 0x7f0a043b;
  public static final int min_des = 0x7f0a043c;
  public static final int mini = 0x7f0a043d;
  /**
   * The seven mode_ names (0x43e to 0x444) order by their first differing letter after mode_.
   * mode_fix (0x440) precedes mode_fixed (0x441) as its prefix.
   */
  public static final int mode_all = 0x7f0a043e;
  public static final int mode_default = 0x7f0a043f;
  public static final int mode_fix = 0x7f0a0440;
  public static final int mode_fixed = 0x7f0a0441;
  public static final int mode_min = 0x7f0a0442;
  public static final int mode_only_current = 0x7f0a0443;
  public static final int mode_shifting = 0x7f0a0444;
  public static final int mon = 0x7f0a0445;
  public static final int money = 0x7f0a0446;
  public static final int moneyIcon = 0x7f0a0447;
  public static final int month = 0x7f0a0448;
  public static final int month_grid = 0x7f0a0449;
  public static final int month_navigation_bar = 0x7f0a044a;
  public static final int month_navigation_fragment_toggle = 0x7f0a044b;
  public static final int month_navigation_next = 0x7f0a044c;
  public static final int month_navigation_previous = 0x7f0a044d;
  public static final int month_title = 0x7f0a044e;
  public static final int more = 0x7f0a044f;
  public static final int more_delete = 0x7f0a0450;
  public static final int motion_base = 0x7f0a0451;
  public static final int msg = 0x7f0a0452;
  public static final int msgLL = 0x7f0a0453;
  /**
   * The 23 mtrl_ names span 0x454 to 0x46a. msgLL (0x453) precedes them because s is below t, and
   * mubiao (0x46b) follows because t is below u.
   */
  public static final int mtrl_anchor_parent = 0x7f0a0454;
  public static final int mtrl_calendar_day_selector_frame = 0x7f0a0455;
  public static final int mtrl_calendar_days_of_week = 0x7f0a0456;
  public static final int mtrl_calendar_frame = 0x7f0a0457;
  public static final int mtrl_calendar_main_pane = 0x7f0a0458;
  public static final int mtrl_calendar_months = 0x7f0a0459;
  public static final int mtrl_calendar_selection_frame = 0x7f0a045a;
  public static final int mtrl_calendar_text_input_frame = 0x7f0a045b;
  public static final int mtrl_calendar_year_selector_frame = 0x7f0a045c;
  public static final int mtrl_card_checked_layer_id = 0x7f0a045d;
  public static final int mtrl_child_content_container = 0x7f0a045e;
  public static final int mtrl_internal_children_alpha_tag = 0x7f0a045f;
  public static final int mtrl_motion_snapshot_view = 0x7f0a0460;
  public static final int mtrl_picker_fullscreen = 0x7f0a0461;
  public static final int mtrl_picker_header = 0x7f0a0462;
  public static final int mtrl_picker_header_selection_text = 0x7f0a0463;
  public static final int mtrl_picker_header_title_and_selection = 0x7f0a0464;
  public static final int mtrl_picker_header_toggle = 0x7f0a0465;
  public static final int mtrl_picker_text_input_date = 0x7f0a0466;
  public static final int mtrl_picker_text_input_range_end = 0x7f0a0467;
  public static final int mtrl_picker_text_input_range_start = 0x7f0a0468;
  public static final int mtrl_picker_title_text = 0x7f0a0469;
  public static final int mtrl_view_tag_bottom_padding = 0x7f0a046a;
  public static final int mubiao = 0x7f0a046b;
  public static final int multi_mode = 0x7f0a046c;
  public static final int multiply = 0x7f0a046d;
  public static final int music_img = 0x7f0a046e;
  public static final int music_name = 0x7f0a046f;
  public static final int music_seek_bar = 0x7f0a0470;
  public static final int myLearnTime = 0x7f0a0471;
  public static final int my_diary = 0x7f0a0472;
  public static final int my_learn_pager = 0x7f0a0473;
  public static final int myself_layout = 0x7f0a0474;
  public static final int name = 0x7f0a0475;
  public static final int name1 = 0x7f0a0476;
  public static final int name2 = 0x7f0a0477;
  public static final int name3 = 0x7f0a0478;
  public static final int nameAndTarget = 0x7f0a0479;
  public static final int name_edit = 0x7f0a047a;
  public static final int name_target = 0x7f0a047b;
  /**
   * Six navigation_bar_item_ names fill 0x47c to 0x481. icon_container precedes icon_view because
   * c is below v, and labels_group precedes large_label_view because b is below r at the third
   * letter.
   */
  public static final int navigation_bar_item_active_indicator_view = 0x7f0a047c;
  public static final int navigation_bar_item_icon_container = 0x7f0a047d;
  public static final int navigation_bar_item_icon_view = 0x7f0a047e;
  public static final int navigation_bar_item_labels_group = 0x7f0a047f;
  public static final int navigation_bar_item_large_label_view = 0x7f0a0480;
  public static final int navigation_bar_item_small_label_view = 0x7f0a0481;
  public static final int navigation_header_container = 0x7f0a0482;
  /**
   * never (0x483) precedes neverCompleteToEnd (0x484) and neverCompleteToStart (0x485) as their
   * prefix, and newLive (0x486) follows because v is below w.
   */
  public static final int never = 0x7f0a0483;
  public static final int neverCompleteToEnd = 0x7f0a0484;
  public static final int neverCompleteToStart = 0x7f0a0485;
  public static final int newLive = 0x7f0a0486;
  public static final int new_layout = 0x7f0a0487;
  public static final int new_style_bg = 0x7f0a0488;
  public static final int next = 0x7f0a0489;
  public static final int next_fab = 0x7f0a048a;
  public static final int nick_name = 0x7f0a048b;
  public static final int noScroll = 0x7f0a048c;
  public static final int noState = 0x7f0a048d;
  public static final int no_data = 0x7f0a048e;
  public static final int no_vip_des = 0x7f0a048f;
  public static final int no_vip_text = 0x7f0a0490;
  /**
   * none and normal (0x491, 0x492) are distinct from NONE and NORMAL (0x10, 0x11). Both pairs are
   * 0x481 (1153) apart, because within each case the two names are adjacent.
   */
  public static final int none = 0x7f0a0491;
  public static final int normal = 0x7f0a0492;
  public static final int north = 0x7f0a0493;
  public static final int notice = 0x7f0a0494;
  public static final int noticeTv = 0x7f0a0495;
  public static final int notification = 0x7f0a0496;
  public static final int notification_background = 0x7f0a0497;
  public static final int notification_count_view = 0x7f0a0498;
  public static final int notification_main_column = 0x7f0a0499;
  public static final int notification_main_column_container = 0x7f0a049a;
  public static final int nowrap = 0x7f0a049b;
  public static final int off = 0x7f0a049c;
  public static final int official_flag = 0x7f0a049d;
  public static final int ok = 0x7f0a049e;
  public static final int okButton = 0x7f0a049f;
  public static final int old_layout = 0x7f0a04a0;
  public static final int on = 0x7f0a04a1;
  public static final int onInterceptTouchReturnSwipe = 0x7f0a04a2;
  public static final int only_month_view = 0x7f0a04a3;
  public static final int only_week_view = 0x7f0a04a4;
  public static final int open_chat_view = 0x7f0a04a5;
  public static final int open_chat_view_Fl = 0x7f0a04a6;
  public static final int open_image_upper_layer_container = 0x7f0a04a7;
  public static final int open_mode = 0x7f0a04a8;
  /**
   * open_search_bar_text_view (0x4a9) precedes the 13 open_search_view_ names (0x4aa to 0x4b6)
   * because b is below v. open_search_view_toolbar (0x4b5) precedes
   * open_search_view_toolbar_container (0x4b6) as its prefix.
   */
  public static final int open_search_bar_text_view = 0x7f0a04a9;
  public static final int open_search_view_background = 0x7f0a04aa;
  public static final int open_search_view_clear_button = 0x7f0a04ab;
  public static final int open_search_view_content_container = 0x7f0a04ac;
  public static final int open_search_view_divider = 0x7f0a04ad;
  public static final int open_search_view_dummy_toolbar = 0x7f0a04ae;
  public static final int open_search_view_edit_text = 0x7f0a04af;
  public static final int open_search_view_header_container = 0x7f0a04b0;
  public static final int open_search_view_root = 0x7f0a04b1;
  public static final int open_search_view_scrim = 0x7f0a04b2;
  public static final int open_search_view_search_prefix = 0x7f0a04b3;
  public static final int open_search_view_status_bar_spacer = 0x7f0a04b4;
  public static final int open_search_view_toolbar = 0x7f0a04b5;
  public static final int open_search_view_toolbar_container = 0x7f0a04b6;
  public static final int open_vip = 0x7f0a04b7;
  public static final int opentmp = 0x7f0a04b8;
  public static final int openview = 0x7f0a04b9;
  public static final int options1 = 0x7f0a04ba;
  public static final int options2 = 0x7f0a04bb;
  public static final int options3 = 0x7f0a04bc;
  public static final int optionspicker = 0x7f0a04bd;
  public static final int out_count = 0x7f0a04be;
  public static final int out_rate = 0x7f0a04bf;
  public static final int outline = 0x7f0a04c0;
  public static final int outmost_container = 0x7f0a04c1;
  public static final int outward = 0x7f0a04c2;
  public static final int oval = 0x7f0a04c3;
  public static final int overshoot = 0x7f0a04c4;
  public static final int owner_avatar = 0x7f0a04c5;
  public static final int owner_name = 0x7f0a04c6;
  public static final int owner_target = 0x7f0a04c7;
  public static final int packed = 0x7f0a04c8;
  public static final int paihang = 0x7f0a04c9;
  public static final int parallax = 0x7f0a04ca;
  public static final int parent = 0x7f0a04cb;
  public static final int parentPanel = 0x7f0a04cc;
  public static final int parentRelative = 0x7f0a04cd;
  public static final int parent_matrix = 0x7f0a04ce;
  public static final int password_edit = 0x7f0a04cf;
  public static final int password_edit_layout = 0x7f0a04d0;
  public static final int password_edit_layout_frame = 0x7f0a04d1;
  public static final int password_toggle = 0x7f0a04d2;
  public static final int path = 0x7f0a04d3;
  public static final int pathRelative = 0x7f0a04d4;
  public static final int pay_help = 0x7f0a04d5;
  public static final int pay_im = 0x7f0a04d6;
  public static final int payment_agreement = 0x7f0a04d7;
  public static final int payment_agreement_web = 0x7f0a04d8;
  public static final int pb_loading = 0x7f0a04d9;
  public static final int peekHeight = 0x7f0a04da;
  public static final int people_info_recycler = 0x7f0a04db;
  public static final int percent = 0x7f0a04dc;
  public static final int permission_list = 0x7f0a04dd;
  public static final int permission_msg = 0x7f0a04de;
  public static final int person_bg = 0x7f0a04df;
  public static final int person_diary = 0x7f0a04e0;
  public static final int person_info_pager = 0x7f0a04e1;
  public static final int person_name = 0x7f0a04e2;
  public static final int personal_letter = 0x7f0a04e3;
  public static final int phone_edit = 0x7f0a04e4;
  public static final int phone_edit_layout = 0x7f0a04e5;
  public static final int phone_login = 0x7f0a04e6;
  public static final int phone_number = 0x7f0a04e7;
  public static final int photo_view = 0x7f0a04e8;
  public static final int pic_bg = 0x7f0a04e9;
  public static final int pic_holder = 0x7f0a04ea;
  public static final int pie = 0x7f0a04eb;
  public static final int pie_legend_recycler = 0x7f0a04ec;
  public static final int pin = 0x7f0a04ed;
  public static final int playButton = 0x7f0a04ee;
  public static final int points = 0x7f0a04ef;
  public static final int pointsViewRecycler = 0x7f0a04f0;
  public static final int popLayoutId = 0x7f0a04f1;
  public static final int position = 0x7f0a04f2;
  public static final int post = 0x7f0a04f3;
  public static final int postLayout = 0x7f0a04f4;
  public static final int post_diary = 0x7f0a04f5;
  public static final int post_time = 0x7f0a04f6;
  public static final int prePrice = 0x7f0a04f7;
  public static final int pressed = 0x7f0a04f8;
  public static final int preview_image = 0x7f0a04f9;
  public static final int price = 0x7f0a04fa;
  public static final int priceName = 0x7f0a04fb;
  public static final int price_bg = 0x7f0a04fc;
  public static final int privacy = 0x7f0a04fd;
  public static final int privacy_checkbox = 0x7f0a04fe;
  public static final int privacy_webview = 0x7f0a04ff;
  /**
   * private_label is 0x7f0a0500: position 1280, the 1281st field, 2131363072 in decimal.
   */
  public static final int private_label = 0x7f0a0500;
  public static final int private_room_checkbox = 0x7f0a0501;
  public static final int privilege_recycler = 0x7f0a0502;
  public static final int process_img = 0x7f0a0503;
  public static final int progress = 0x7f0a0504;
  public static final int progress_bar = 0x7f0a0505;
  public static final int progress_circular = 0x7f0a0506;
  public static final int progress_horizontal = 0x7f0a0507;
  /**
   * The 16 ps_ names run from 0x508 to 0x517. ps_tv_select_num (0x513) precedes ps_tv_selected
   * (0x514) because underscore is below e, and ps_tv_selected precedes ps_tv_selected_word (0x515)
   * as its prefix.
   */
  public static final int ps_complete_select = 0x7f0a0508;
  public static final int ps_iv_arrow = 0x7f0a0509;
  public static final int ps_iv_delete = 0x7f0a050a;
  public static final int ps_iv_left_back = 0x7f0a050b;
  public static final int ps_rl_album_bg = 0x7f0a050c;
  public static final int ps_rl_album_click = 0x7f0a050d;
  public static final int ps_tv_cancel = 0x7f0a050e;
  public static final int ps_tv_complete = 0x7f0a050f;
  public static final int ps_tv_editor = 0x7f0a0510;
  public static final int ps_tv_photo = 0x7f0a0511;
  public static final int ps_tv_preview = 0x7f0a0512;
  public static final int ps_tv_select_num = 0x7f0a0513;
  public static final int ps_tv_selected = 0x7f0a0514;
  public static final int ps_tv_selected_word = 0x7f0a0515;
  public static final int ps_tv_title = 0x7f0a0516;
  public static final int ps_tv_video = 0x7f0a0517;
  public static final int psd_edit = 0x7f0a0518;
  public static final int pushPrograssBar = 0x7f0a0519;
  public static final int qq = 0x7f0a051a;
  public static final int quickJoinBnt = 0x7f0a051b;
  public static final int quick_join = 0x7f0a051c;
  public static final int quick_join_bnt = 0x7f0a051d;
  public static final int quick_learn = 0x7f0a051e;
  public static final int quotations_text_view = 0x7f0a051f;
  public static final int qzone = 0x7f0a0520;
  public static final int radio = 0x7f0a0521;
  public static final int radioGroup = 0x7f0a0522;
  /**
   * radio_button_1 to radio_button_3 (0x523 to 0x525) follow radio and radioGroup. radio_left and
   * radio_right come after them because b is below l and r.
   */
  public static final int radio_button_1 = 0x7f0a0523;
  public static final int radio_button_2 = 0x7f0a0524;
  public static final int radio_button_3 = 0x7f0a0525;
  public static final int radio_left = 0x7f0a0526;
  public static final int radio_right = 0x7f0a0527;
  public static final int range_mode = 0x7f0a0528;
  public static final int rate_button = 0x7f0a0529;
  public static final int ratio = 0x7f0a052a;
  public static final int recommendation = 0x7f0a052b;
  public static final int recommendedFlag = 0x7f0a052c;
  public static final int recordedDuration = 0x7f0a052d;
  public static final int recordingLayout = 0x7f0a052e;
  public static final int recordingLayout2 = 0x7f0a052f;
  public static final int rectangle = 0x7f0a0530;
  public static final int rectangles = 0x7f0a0531;
  public static final int recycler = 0x7f0a0532;
  /**
   * recycler (0x532) leads, then the five recyclerView names (0x533 to 0x537), then
   * recycler_gallery (0x538), because V is below underscore.
   */
  public static final int recyclerView = 0x7f0a0533;
  public static final int recyclerView_chat = 0x7f0a0534;
  public static final int recyclerView_member = 0x7f0a0535;
  public static final int recyclerView_video = 0x7f0a0536;
  public static final int recyclerView_video_frameLayout = 0x7f0a0537;
  public static final int recycler_gallery = 0x7f0a0538;
  public static final int recycler_price = 0x7f0a0539;
  public static final int recycler_ticket = 0x7f0a053a;
  public static final int recycler_user_reviews = 0x7f0a053b;
  public static final int red_dot = 0x7f0a053c;
  public static final int redeemInfo = 0x7f0a053d;
  public static final int redeemOneDayButton = 0x7f0a053e;
  public static final int redeemSevenDayButton = 0x7f0a053f;
  /**
   * refreshLayout (0x540) and refresh_layout (0x541) are adjacent yet distinct.
   * swipe_refresh_layout (0x639) and diary_refresh_layout (0x1d9) each carry a value of their own
   * as well.
   */
  public static final int refreshLayout = 0x7f0a0540;
  public static final int refresh_layout = 0x7f0a0541;
  public static final int register_bnt = 0x7f0a0542;
  public static final int register_phone = 0x7f0a0543;
  public static final int register_pwd = 0x7f0a0544;
  public static final int register_pwd_affirm = 0x7f0a0545;
  public static final int register_pwd_affirm_open = 0x7f0a0546;
  public static final int register_pwd_open = 0x7f0a0547;
  public static final int relativeLayout = 0x7f0a0548;
  public static final int relativeLayout2 = 0x7f0a0549;
  public static final int remain_days = 0x7f0a054a;
  public static final int remain_days_chognci = 0x7f0a054b;
  public static final int remain_experience = 0x7f0a054c;
  public static final int remain_hour = 0x7f0a054d;
  public static final int remain_time = 0x7f0a054e;
  public static final int renshen = 0x7f0a054f;
  public static final int reply_content = 0x7f0a0550;
  public static final int reply_recycler = 0x7f0a0551;
  public static final int reply_type = 0x7f0a0552;
  public static final int report = 0x7f0a0553;
  public static final int report_button = 0x7f0a0554;
  public static final int report_drawn = 0x7f0a0555;
  public static final int report_img = 0x7f0a0556;
  public static final int request_count_down = 0x7f0a0557;
  public static final int request_mic_list = 0x7f0a0558;
  public static final int resubmit = 0x7f0a0559;
  public static final int result = 0x7f0a055a;
  public static final int resumeTimer = 0x7f0a055b;
  public static final int return_to_timer = 0x7f0a055c;
  public static final int reverseSawtooth = 0x7f0a055d;
  public static final int rewardInfo = 0x7f0a055e;
  public static final int rewardInfo2 = 0x7f0a055f;
  /**
   * right is 0x7f0a0560 and RIGHT is 0x7f0a0014, 0x54c (1356) apart. rightToLeft (0x561) precedes
   * right_bottom (0x562) because T is below underscore.
   */
  public static final int right = 0x7f0a0560;
  public static final int rightToLeft = 0x7f0a0561;
  public static final int right_bottom = 0x7f0a0562;
  public static final int right_bottom_triangle = 0x7f0a0563;
  public static final int right_center = 0x7f0a0564;
  public static final int right_drawable = 0x7f0a0565;
  public static final int right_icon = 0x7f0a0566;
  public static final int right_side = 0x7f0a0567;
  public static final int right_text = 0x7f0a0568;
  public static final int right_triangle = 0x7f0a0569;
  public static final int rlRichpushTitleBar = 0x7f0a056a;
  public static final int rl_bottom_bar = 0x7f0a056b;
  public static final int rl_title_bar = 0x7f0a056c;
  public static final int rl_top_bar = 0x7f0a056d;
  /**
   * The six capitalised room names, roomAvatar to roomStatusText (0x56e to 0x573), precede
   * room_avatar (0x574). roomStatus precedes roomStatusText as its prefix.
   */
  public static final int roomAvatar = 0x7f0a056e;
  public static final int roomName = 0x7f0a056f;
  public static final int roomOwner = 0x7f0a0570;
  public static final int roomSize = 0x7f0a0571;
  public static final int roomStatus = 0x7f0a0572;
  public static final int roomStatusText = 0x7f0a0573;
  public static final int room_avatar = 0x7f0a0574;
  public static final int room_bg = 0x7f0a0575;
  public static final int room_des = 0x7f0a0576;
  public static final int room_name = 0x7f0a0577;
  public static final int room_type = 0x7f0a0578;
  /**
   * rootView (0x579), rootViewBg (0x57a) and root_view (0x57b) are three fields. The camel-case
   * pair comes first because V is below underscore.
   */
  public static final int rootView = 0x7f0a0579;
  public static final int rootViewBg = 0x7f0a057a;
  public static final int root_view = 0x7f0a057b;
  public static final int root_zan_text = 0x7f0a057c;
  public static final int rotateButton = 0x7f0a057d;
  public static final int rotate_scroll_wheel = 0x7f0a057e;
  public static final int round_group = 0x7f0a057f;
  public static final int rounded = 0x7f0a0580;
  /**
   * row (0x581) precedes row_index_key (0x582) and row_reverse (0x583) as their prefix, and those
   * two order by i < r.
   */
  public static final int row = 0x7f0a0581;
  public static final int row_index_key = 0x7f0a0582;
  public static final int row_reverse = 0x7f0a0583;
  public static final int rtv_msg_tip = 0x7f0a0584;
  public static final int rv_folder = 0x7f0a0585;
  public static final int rv_image = 0x7f0a0586;
  public static final int rv_topbar = 0x7f0a0587;
  public static final int sat = 0x7f0a0588;
  public static final int save = 0x7f0a0589;
  public static final int save_non_transition_alpha = 0x7f0a058a;
  public static final int save_overlay_view = 0x7f0a058b;
  public static final int save_pic = 0x7f0a058c;
  public static final int sawtooth = 0x7f0a058d;
  /**
   * scale_scroll_wheel (0x58f) follows scale directly as its extension, and screen (0x590) follows
   * because a is below r at the third character.
   */
  public static final int scale = 0x7f0a058e;
  public static final int scale_scroll_wheel = 0x7f0a058f;
  public static final int screen = 0x7f0a0590;
  public static final int scroll = 0x7f0a0591;
  public static final int scrollIndicatorDown = 0x7f0a0592;
  public static final int scrollIndicatorUp = 0x7f0a0593;
  public static final int scrollView = 0x7f0a0594;
  public static final int scrollable = 0x7f0a0595;
  public static final int search = 0x7f0a0596;
  public static final int search_badge = 0x7f0a0597;
  public static final int search_bar = 0x7f0a0598;
  public static final int search_btn = 0x7f0a0599;
  public static final int search_button = 0x7f0a059a;
  public static final int search_close_btn = 0x7f0a059b;
  public static final int search_edit = 0x7f0a059c;
  public static final int search_edit_frame = 0x7f0a059d;
  public static final int search_go_btn = 0x7f0a059e;
  public static final int search_mag_icon = 0x7f0a059f;
  public static final int search_plate = 0x7f0a05a0;
  public static final int search_recycler = 0x7f0a05a1;
  public static final int search_src_text = 0x7f0a05a2;
  public static final int search_voice_btn = 0x7f0a05a3;
  public static final int second = 0x7f0a05a4;
  public static final int segmentTab = 0x7f0a05a5;
  public static final int selectLayout = 0x7f0a05a6;
  public static final int select_click_area = 0x7f0a05a7;
  public static final int select_dialog_listview = 0x7f0a05a8;
  public static final int selected = 0x7f0a05a9;
  public static final int selection_type = 0x7f0a05aa;
  public static final int sendAuChat = 0x7f0a05ab;
  public static final int send_btn = 0x7f0a05ac;
  public static final int send_invite_code = 0x7f0a05ad;
  public static final int send_msg = 0x7f0a05ae;
  public static final int senior = 0x7f0a05af;
  public static final int seqing = 0x7f0a05b0;
  public static final int service_qq = 0x7f0a05b1;
  public static final int service_wx = 0x7f0a05b2;
  public static final int set_password = 0x7f0a05b3;
  public static final int set_password_affirm = 0x7f0a05b4;
  public static final int set_password_affirm_open = 0x7f0a05b5;
  public static final int set_password_bnt = 0x7f0a05b6;
  public static final int set_password_open = 0x7f0a05b7;
  public static final int setting = 0x7f0a05b8;
  public static final int sex = 0x7f0a05b9;
  public static final int sex_flag = 0x7f0a05ba;
  public static final int sex_icon = 0x7f0a05bb;
  public static final int shangmai = 0x7f0a05bc;
  public static final int shangmaiState = 0x7f0a05bd;
  public static final int shangmaiTools = 0x7f0a05be;
  public static final int shangmai_state_text = 0x7f0a05bf;
  public static final int share = 0x7f0a05c0;
  public static final int share_content = 0x7f0a05c1;
  public static final int share_dialog = 0x7f0a05c2;
  public static final int share_func = 0x7f0a05c3;
  public static final int share_layout = 0x7f0a05c4;
  public static final int share_pic = 0x7f0a05c5;
  public static final int share_pic_bg = 0x7f0a05c6;
  public static final int share_pic_img = 0x7f0a05c7;
  public static final int share_qr = 0x7f0a05c8;
  public static final int share_title = 0x7f0a05c9;
  public static final int share_to_diary = 0x7f0a05ca;
  public static final int share_view = 0x7f0a05cb;
  public static final int sharedValueSet = 0x7f0a05cc;
  public static final int sharedValueUnset = 0x7f0a05cd;
  public static final int shield = 0x7f0a05ce;
  public static final int shield_text = 0x7f0a05cf;
  public static final int shifting_bottom_navigation_badge = 0x7f0a05d0;
  public static final int shifting_bottom_navigation_container = 0x7f0a05d1;
  public static final int shifting_bottom_navigation_icon = 0x7f0a05d2;
  public static final int shifting_bottom_navigation_title = 0x7f0a05d3;
  public static final int shortcut = 0x7f0a05d4;
  public static final int showCustom = 0x7f0a05d5;
  public static final int showHome = 0x7f0a05d6;
  public static final int showTitle = 0x7f0a05d7;
  public static final int show_notice = 0x7f0a05d8;
  public static final int shrink = 0x7f0a05d9;
  public static final int side_bar = 0x7f0a05da;
  public static final int signInBtn = 0x7f0a05db;
  public static final int signInStreakDays = 0x7f0a05dc;
  public static final int sin = 0x7f0a05dd;
  public static final int single_mode = 0x7f0a05de;
  public static final int skipCollapsed = 0x7f0a05df;
  public static final int skipped = 0x7f0a05e0;
  public static final int slide = 0x7f0a05e1;
  public static final int small_z = 0x7f0a05e2;
  public static final int snackbar_action = 0x7f0a05e3;
  public static final int snackbar_text = 0x7f0a05e4;
  public static final int snap = 0x7f0a05e5;
  public static final int snapMargins = 0x7f0a05e6;
  public static final int sort_flag = 0x7f0a05e7;
  public static final int sort_recycler = 0x7f0a05e8;
  public static final int sort_text = 0x7f0a05e9;
  public static final int south = 0x7f0a05ea;
  /**
   * space_around, space_between, space_dialogx_right_padding, space_evenly and space_other_button
   * take 0x5eb to 0x5ef in the letter order a < b < d < e < o. spacer (0x5f0) follows because
   * underscore is below r.
   */
  public static final int space_around = 0x7f0a05eb;
  public static final int space_between = 0x7f0a05ec;
  public static final int space_dialogx_right_padding = 0x7f0a05ed;
  public static final int space_evenly = 0x7f0a05ee;
  public static final int space_other_button = 0x7f0a05ef;
  public static final int spacer = 0x7f0a05f0;
  public static final int special_effects_controller_view_tag = 0x7f0a05f1;
  public static final int spline = 0x7f0a05f2;
  public static final int split_action_bar = 0x7f0a05f3;
  public static final int split_line = 0x7f0a05f4;
  public static final int spread = 0x7f0a05f5;
  public static final int spread_inside = 0x7f0a05f6;
  public static final int spread_view = 0x7f0a05f7;
  public static final int spring = 0x7f0a05f8;
  public static final int square = 0x7f0a05f9;
  public static final int src_atop = 0x7f0a05fa;
  public static final int src_in = 0x7f0a05fb;
  public static final int src_over = 0x7f0a05fc;
  /**
   * The six srl_ names fill 0x5fd to 0x602. The five srl_classics_ names come first because c is
   * below t in srl_tag.
   */
  public static final int srl_classics_arrow = 0x7f0a05fd;
  public static final int srl_classics_center = 0x7f0a05fe;
  public static final int srl_classics_progress = 0x7f0a05ff;
  /**
   * srl_classics_title is 0x7f0a0600: position 1536, the 1537th field, 2131363328 in decimal.
   */
  public static final int srl_classics_title = 0x7f0a0600;
  public static final int srl_classics_update = 0x7f0a0601;
  public static final int srl_tag = 0x7f0a0602;
  public static final int stack_chart_bar = 0x7f0a0603;
  public static final int standard = 0x7f0a0604;
  public static final int star1 = 0x7f0a0605;
  public static final int star2 = 0x7f0a0606;
  public static final int star3 = 0x7f0a0607;
  public static final int star4 = 0x7f0a0608;
  /**
   * start (0x609) precedes startCrop, startHorizontal, startToEnd and startVertical (0x60a to
   * 0x60d), which precede start_activity (0x60e) because capitals are below underscore.
   */
  public static final int start = 0x7f0a0609;
  public static final int startCrop = 0x7f0a060a;
  public static final int startHorizontal = 0x7f0a060b;
  public static final int startToEnd = 0x7f0a060c;
  public static final int startVertical = 0x7f0a060d;
  public static final int start_activity = 0x7f0a060e;
  public static final int start_live = 0x7f0a060f;
  public static final int start_text_view = 0x7f0a0610;
  public static final int start_time = 0x7f0a0611;
  public static final int state = 0x7f0a0612;
  public static final int state_aspect_ratio = 0x7f0a0613;
  public static final int state_rotate = 0x7f0a0614;
  public static final int state_scale = 0x7f0a0615;
  public static final int staticLayout = 0x7f0a0616;
  public static final int staticPostLayout = 0x7f0a0617;
  public static final int status = 0x7f0a0618;
  public static final int status_bar_latest_event_content = 0x7f0a0619;
  public static final int status_description = 0x7f0a061a;
  public static final int status_icon = 0x7f0a061b;
  public static final int status_text = 0x7f0a061c;
  public static final int statusbarutil_fake_status_bar_view = 0x7f0a061d;
  public static final int statusbarutil_translucent_view = 0x7f0a061e;
  public static final int stop = 0x7f0a061f;
  public static final int stop_time = 0x7f0a0620;
  public static final int stretch = 0x7f0a0621;
  public static final int study1 = 0x7f0a0622;
  public static final int study2 = 0x7f0a0623;
  public static final int study3 = 0x7f0a0624;
  public static final int studyCircle = 0x7f0a0625;
  public static final int studyCount = 0x7f0a0626;
  public static final int studyDuration = 0x7f0a0627;
  public static final int studyGroup = 0x7f0a0628;
  public static final int study_days = 0x7f0a0629;
  public static final int study_text = 0x7f0a062a;
  public static final int study_time = 0x7f0a062b;
  public static final int study_time_label = 0x7f0a062c;
  public static final int submenuarrow = 0x7f0a062d;
  public static final int submit = 0x7f0a062e;
  public static final int submit_area = 0x7f0a062f;
  public static final int sun = 0x7f0a0630;
  public static final int supportScrollUp = 0x7f0a0631;
  public static final int support_container = 0x7f0a0632;
  public static final int surface = 0x7f0a0633;
  public static final int surfaceView = 0x7f0a0634;
  public static final int surface_container = 0x7f0a0635;
  public static final int swipe_content = 0x7f0a0636;
  public static final int swipe_layout = 0x7f0a0637;
  public static final int swipe_left = 0x7f0a0638;
  public static final int swipe_refresh_layout = 0x7f0a0639;
  public static final int swipe_right = 0x7f0a063a;
  /**
   * switchAutoMic (0x63b) and switch_autoMic (0x63d) differ in both separator and case.
   * switch_apply (0x63c) sorts between them because p is below u.
   */
  public static final int switchAutoMic = 0x7f0a063b;
  public static final int switch_apply = 0x7f0a063c;
  public static final int switch_autoMic = 0x7f0a063d;
  public static final int system_text = 0x7f0a063e;
  public static final int tabMode = 0x7f0a063f;
  public static final int tab_item_text = 0x7f0a0640;
  public static final int tab_layout = 0x7f0a0641;
  /**
   * The 14 tag_ names span 0x642 to 0x64f. tag_on_receive_content_listener (0x648) precedes
   * tag_on_receive_content_mime_types (0x649) because l is below m.
   */
  public static final int tag_accessibility_actions = 0x7f0a0642;
  public static final int tag_accessibility_clickable_spans = 0x7f0a0643;
  public static final int tag_accessibility_heading = 0x7f0a0644;
  public static final int tag_accessibility_pane_title = 0x7f0a0645;
  public static final int tag_edit_count = 0x7f0a0646;
  public static final int tag_on_apply_window_listener = 0x7f0a0647;
  public static final int tag_on_receive_content_listener = 0x7f0a0648;
  public static final int tag_on_receive_content_mime_types = 0x7f0a0649;
  public static final int tag_screen_reader_focusable = 0x7f0a064a;
  public static final int tag_state_description = 0x7f0a064b;
  public static final int tag_transition_group = 0x7f0a064c;
  public static final int tag_unhandled_key_event_manager = 0x7f0a064d;
  public static final int tag_unhandled_key_listeners = 0x7f0a064e;
  public static final int tag_window_insets_animation_callback = 0x7f0a064f;
  public static final int target = 0x7f0a0650;
  public static final int targetTv = 0x7f0a0651;
  public static final int target_edit = 0x7f0a0652;
  public static final int target_layout = 0x7f0a0653;
  public static final int target_recycler = 0x7f0a0654;
  public static final int target_text = 0x7f0a0655;
  public static final int taskName = 0x7f0a0656;
  public static final int taskScore = 0x7f0a0657;
  public static final int taskStatus = 0x7f0a0658;
  public static final int taskTab = 0x7f0a0659;
  public static final int task_recycler = 0x7f0a065a;
  public static final int teen_privacy = 0x7f0a065b;
  public static final int terms_text = 0x7f0a065c;
  public static final int terms_title = 0x7f0a065d;
  public static final int testView = 0x7f0a065e;
  /**
   * text (0x65f) is followed by text2 (0x660), then the capitalised names textEnd to textView2
   * (0x661 to 0x667), then the text_ names up to text_zan_card (0x67c). The six textinput_ names
   * start at 0x67d because i is above underscore.
   */
  public static final int text = 0x7f0a065f;
  public static final int text2 = 0x7f0a0660;
  public static final int textEnd = 0x7f0a0661;
  public static final int textImageBox = 0x7f0a0662;
  public static final int textSpacerNoButtons = 0x7f0a0663;
  public static final int textSpacerNoTitle = 0x7f0a0664;
  public static final int textStart = 0x7f0a0665;
  public static final int textTop = 0x7f0a0666;
  public static final int textView2 = 0x7f0a0667;
  public static final int text_birth = 0x7f0a0668;
  public static final int text_contact_service = 0x7f0a0669;
  public static final int text_content = 0x7f0a066a;
  public static final int text_description = 0x7f0a066b;
  public static final int text_identity = 0x7f0a066c;
  public static final int text_info_progress = 0x7f0a066d;
  public static final int text_input_end_icon = 0x7f0a066e;
  public static final int text_input_error_icon = 0x7f0a066f;
  public static final int text_input_start_icon = 0x7f0a0670;
  public static final int text_name = 0x7f0a0671;
  public static final int text_real_name_verification = 0x7f0a0672;
  public static final int text_sex = 0x7f0a0673;
  public static final int text_subtitle = 0x7f0a0674;
  public static final int text_title = 0x7f0a0675;
  public static final int text_valid = 0x7f0a0676;
  public static final int text_version = 0x7f0a0677;
  public static final int text_view_crop = 0x7f0a0678;
  public static final int text_view_rotate = 0x7f0a0679;
  public static final int text_view_scale = 0x7f0a067a;
  public static final int text_welcome = 0x7f0a067b;
  public static final int text_zan_card = 0x7f0a067c;
  public static final int textinput_counter = 0x7f0a067d;
  public static final int textinput_error = 0x7f0a067e;
  public static final int textinput_helper_text = 0x7f0a067f;
  public static final int textinput_placeholder = 0x7f0a0680;
  public static final int textinput_prefix_text = 0x7f0a0681;
  public static final int textinput_suffix_text = 0x7f0a0682;
  public static final int thumbnail = 0x7f0a0683;
  public static final int ticket_bg = 0x7f0a0684;
  public static final int ticket_btn = 0x7f0a0685;
  public static final int time = 0x7f0a0686;
  public static final int timeStamp = 0x7f0a0687;
  public static final int timeStatus = 0x7f0a0688;
  public static final int time_list = 0x7f0a0689;
  public static final int time_use = 0x7f0a068a;
  public static final int time_use_progress = 0x7f0a068b;
  public static final int timepicker = 0x7f0a068c;
  public static final int tips = 0x7f0a068d;
  public static final int tips1 = 0x7f0a068e;
  public static final int tips2 = 0x7f0a068f;
  public static final int tips3 = 0x7f0a0690;
  public static final int title = 0x7f0a0691;
  public static final int title2 = 0x7f0a0692;
  public static final int titleBackground = 0x7f0a0693;
  public static final int titleDividerNoCustom = 0x7f0a0694;
  public static final int titleText = 0x7f0a0695;
  public static final int title_bar = 0x7f0a0696;
  public static final int title_bar_line = 0x7f0a0697;
  public static final int title_image = 0x7f0a0698;
  public static final int title_template = 0x7f0a0699;
  public static final int today_avg = 0x7f0a069a;
  public static final int today_dura = 0x7f0a069b;
  public static final int today_learn_time = 0x7f0a069c;
  public static final int today_times = 0x7f0a069d;
  public static final int toggle = 0x7f0a069e;
  public static final int toolbar = 0x7f0a069f;
  public static final int toolbar_layout = 0x7f0a06a0;
  public static final int toolbar_title = 0x7f0a06a1;
  public static final int toolsLL = 0x7f0a06a2;
  public static final int toolsView = 0x7f0a06a3;
  /**
   * top is 0x7f0a06a4 and TOP is 0x7f0a001d, 0x687 (1671) apart. topBar (0x6a5) and topPanel
   * (0x6a6) precede top_center (0x6a7) because capitals are below underscore.
   */
  public static final int top = 0x7f0a06a4;
  public static final int topBar = 0x7f0a06a5;
  public static final int topPanel = 0x7f0a06a6;
  public static final int top_center = 0x7f0a06a7;
  public static final int top_layout = 0x7f0a06a8;
  public static final int top_line = 0x7f0a06a9;
  public static final int top_status_bar = 0x7f0a06aa;
  public static final int top_view_layout = 0x7f0a06ab;
  public static final int topic = 0x7f0a06ac;
  public static final int topic_content = 0x7f0a06ad;
  public static final int topic_delete = 0x7f0a06ae;
  public static final int topic_header = 0x7f0a06af;
  public static final int topic_hot_tag = 0x7f0a06b0;
  public static final int topic_info = 0x7f0a06b1;
  public static final int topic_recycler = 0x7f0a06b2;
  public static final int topic_text = 0x7f0a06b3;
  public static final int total = 0x7f0a06b4;
  public static final int totalPoints = 0x7f0a06b5;
  public static final int totalTime = 0x7f0a06b6;
  public static final int total_avg = 0x7f0a06b7;
  public static final int total_dura = 0x7f0a06b8;
  public static final int total_time = 0x7f0a06b9;
  public static final int total_times = 0x7f0a06ba;
  public static final int touch_outside = 0x7f0a06bb;
  public static final int tpiText = 0x7f0a06bc;
  public static final int tpiView = 0x7f0a06bd;
  public static final int transitionToEnd = 0x7f0a06be;
  public static final int transitionToStart = 0x7f0a06bf;
  public static final int transition_clip = 0x7f0a06c0;
  public static final int transition_current_scene = 0x7f0a06c1;
  public static final int transition_image_transform = 0x7f0a06c2;
  public static final int transition_layout_save = 0x7f0a06c3;
  public static final int transition_pause_alpha = 0x7f0a06c4;
  public static final int transition_position = 0x7f0a06c5;
  public static final int transition_scene_layoutid_cache = 0x7f0a06c6;
  public static final int transition_transform = 0x7f0a06c7;
  /**
   * triangle is 0x7f0a06c8 and TRIANGLE is 0x7f0a0020, 0x6a8 (1704) apart. left_triangle and
   * right_triangle are further separate fields.
   */
  public static final int triangle = 0x7f0a06c8;
  /**
   * The 12 tt_appdownloader_ names span 0x6c9 to 0x6d4. _download_progress (0x6cb) precedes
   * _download_progress_new (0x6cc), and _download_success (0x6cf) precedes its _size and _status
   * forms.
   */
  public static final int tt_appdownloader_action = 0x7f0a06c9;
  public static final int tt_appdownloader_desc = 0x7f0a06ca;
  public static final int tt_appdownloader_download_progress = 0x7f0a06cb;
  public static final int tt_appdownloader_download_progress_new = 0x7f0a06cc;
  public static final int tt_appdownloader_download_size = 0x7f0a06cd;
  public static final int tt_appdownloader_download_status = 0x7f0a06ce;
  public static final int tt_appdownloader_download_success = 0x7f0a06cf;
  public static final int tt_appdownloader_download_success_size = 0x7f0a06d0;
  public static final int tt_appdownloader_download_success_status = 0x7f0a06d1;
  public static final int tt_appdownloader_download_text = 0x7f0a06d2;
  public static final int tt_appdownloader_icon = 0x7f0a06d3;
  public static final int tt_appdownloader_root = 0x7f0a06d4;
  /**
   * Ten camel-case tv names, tvBottomLine (0x6d5) to tvTopLine (0x6de), precede the 42 tv_ names
   * spanning 0x6df to 0x708. tvRecordTimer and tvRecordTimer2 precede tvRecordingTime (0x6db)
   * because T is below i at the ninth character.
   */
  public static final int tvBottomLine = 0x7f0a06d5;
  public static final int tvCamera = 0x7f0a06d6;
  public static final int tvCheck = 0x7f0a06d7;
  public static final int tvDot = 0x7f0a06d8;
  public static final int tvRecordTimer = 0x7f0a06d9;
  public static final int tvRecordTimer2 = 0x7f0a06da;
  public static final int tvRecordingTime = 0x7f0a06db;
  public static final int tvRichpushTitle = 0x7f0a06dc;
  public static final int tvTitle = 0x7f0a06dd;
  public static final int tvTopLine = 0x7f0a06de;
  public static final int tv_app_detail = 0x7f0a06df;
  public static final int tv_app_developer = 0x7f0a06e0;
  public static final int tv_app_name = 0x7f0a06e1;
  public static final int tv_app_privacy = 0x7f0a06e2;
  public static final int tv_app_version = 0x7f0a06e3;
  public static final int tv_audio_name = 0x7f0a06e4;
  public static final int tv_cancel = 0x7f0a06e5;
  public static final int tv_confirm = 0x7f0a06e6;
  public static final int tv_content = 0x7f0a06e7;
  public static final int tv_current_data_time = 0x7f0a06e8;
  public static final int tv_current_time = 0x7f0a06e9;
  public static final int tv_data_empty = 0x7f0a06ea;
  public static final int tv_delete_msg = 0x7f0a06eb;
  public static final int tv_duration = 0x7f0a06ec;
  public static final int tv_empty = 0x7f0a06ed;
  public static final int tv_folder_name = 0x7f0a06ee;
  public static final int tv_folder_size = 0x7f0a06ef;
  public static final int tv_forward = 0x7f0a06f0;
  public static final int tv_give_up = 0x7f0a06f1;
  public static final int tv_indicator = 0x7f0a06f2;
  public static final int tv_load_more_message = 0x7f0a06f3;
  public static final int tv_loading = 0x7f0a06f4;
  public static final int tv_media_tag = 0x7f0a06f5;
  public static final int tv_permission_description = 0x7f0a06f6;
  public static final int tv_permission_title = 0x7f0a06f7;
  public static final int tv_preview = 0x7f0a06f8;
  public static final int tv_reply = 0x7f0a06f9;
  public static final int tv_report = 0x7f0a06fa;
  public static final int tv_save = 0x7f0a06fb;
  public static final int tv_select = 0x7f0a06fc;
  public static final int tv_select_tag = 0x7f0a06fd;
  public static final int tv_show_pos = 0x7f0a06fe;
  /**
   * tv_step1 (0x6ff) is followed by tv_step1_details (0x700) before tv_step2, because underscore
   * is below the next digit. The six step fields alternate base name and detail name up to 0x704.
   */
  public static final int tv_step1 = 0x7f0a06ff;
  /**
   * tv_step1_details is 0x7f0a0700: position 1792, the 1793rd field, 2131363584 in decimal.
   */
  public static final int tv_step1_details = 0x7f0a0700;
  public static final int tv_step2 = 0x7f0a0701;
  public static final int tv_step2_details = 0x7f0a0702;
  public static final int tv_step3 = 0x7f0a0703;
  public static final int tv_step3_details = 0x7f0a0704;
  public static final int tv_tab_title = 0x7f0a0705;
  public static final int tv_time = 0x7f0a0706;
  public static final int tv_title = 0x7f0a0707;
  public static final int tv_total_duration = 0x7f0a0708;
  /**
   * The nine txt_ names run from 0x709 to 0x711, after tv_total_duration (0x708), because v is
   * below x at the second character.
   */
  public static final int txt_dialog_tip = 0x7f0a0709;
  public static final int txt_dialog_title = 0x7f0a070a;
  public static final int txt_dialogx_button = 0x7f0a070b;
  public static final int txt_dialogx_menu_text = 0x7f0a070c;
  public static final int txt_dialogx_pop_message = 0x7f0a070d;
  public static final int txt_dialogx_pop_text = 0x7f0a070e;
  public static final int txt_dialogx_pop_title = 0x7f0a070f;
  public static final int txt_info = 0x7f0a0710;
  public static final int txt_input = 0x7f0a0711;
  public static final int type = 0x7f0a0712;
  public static final int ucrop = 0x7f0a0713;
  public static final int ucrop_frame = 0x7f0a0714;
  public static final int ucrop_multiple = 0x7f0a0715;
  public static final int ucrop_photobox = 0x7f0a0716;
  public static final int unblack = 0x7f0a0717;
  public static final int unchecked = 0x7f0a0718;
  public static final int uniform = 0x7f0a0719;
  public static final int unlabeled = 0x7f0a071a;
  public static final int up = 0x7f0a071b;
  public static final int up_count = 0x7f0a071c;
  public static final int update = 0x7f0a071d;
  public static final int upgrade = 0x7f0a071e;
  public static final int upgrade2 = 0x7f0a071f;
  public static final int upgradeTopButton = 0x7f0a0720;
  public static final int upload = 0x7f0a0721;
  public static final int useLogo = 0x7f0a0722;
  public static final int useName = 0x7f0a0723;
  public static final int useNameTarget = 0x7f0a0724;
  public static final int userAvatar = 0x7f0a0725;
  public static final int userIdTextView = 0x7f0a0726;
  /**
   * useName (0x723), userName (0x727), user_name (0x72b) and username (0x72e) are four fields with
   * four different values. The capitalised userName precedes the underscore and lowercase forms.
   */
  public static final int userName = 0x7f0a0727;
  public static final int userNameDiary = 0x7f0a0728;
  public static final int user_id_copy = 0x7f0a0729;
  public static final int user_id_tv = 0x7f0a072a;
  public static final int user_name = 0x7f0a072b;
  public static final int user_phone = 0x7f0a072c;
  public static final int user_terms = 0x7f0a072d;
  public static final int username = 0x7f0a072e;
  public static final int v_bg = 0x7f0a072f;
  public static final int verification_code = 0x7f0a0730;
  public static final int verify_code_edit = 0x7f0a0731;
  public static final int verify_edit = 0x7f0a0732;
  public static final int verify_edit_Layout = 0x7f0a0733;
  public static final int verify_name_edit = 0x7f0a0734;
  public static final int verify_phone_edit = 0x7f0a0735;
  public static final int version = 0x7f0a0736;
  /**
   * vertical (0x737) precedes vertical_only (0x738) as its prefix, and vibration_reminder (0x739)
   * follows because e is below i at the second character.
   */
  public static final int vertical = 0x7f0a0737;
  public static final int vertical_only = 0x7f0a0738;
  public static final int vibration_reminder = 0x7f0a0739;
  public static final int videoDuration = 0x7f0a073a;
  public static final int videoRecycler = 0x7f0a073b;
  public static final int videoStatus = 0x7f0a073c;
  public static final int videoTime = 0x7f0a073d;
  public static final int videoTitle = 0x7f0a073e;
  public static final int videoType = 0x7f0a073f;
  public static final int videoView = 0x7f0a0740;
  public static final int video_line = 0x7f0a0741;
  public static final int video_root = 0x7f0a0742;
  public static final int video_switch = 0x7f0a0743;
  public static final int video_switch_off_bg = 0x7f0a0744;
  public static final int viewAutoAccept = 0x7f0a0745;
  public static final int viewBackground = 0x7f0a0746;
  public static final int viewBorder = 0x7f0a0747;
  public static final int viewMask = 0x7f0a0748;
  /**
   * viewPager (0x749) and view_pager (0x74f) are six apart. The camel-case view names,
   * viewAutoAccept to viewPager (0x745 to 0x749), come before all view_ names.
   */
  public static final int viewPager = 0x7f0a0749;
  public static final int view_current_select = 0x7f0a074a;
  public static final int view_delete_msg = 0x7f0a074b;
  public static final int view_more = 0x7f0a074c;
  public static final int view_offset_helper = 0x7f0a074d;
  public static final int view_overlay = 0x7f0a074e;
  public static final int view_pager = 0x7f0a074f;
  public static final int view_shangmai_button = 0x7f0a0750;
  public static final int view_tab = 0x7f0a0751;
  public static final int view_transition = 0x7f0a0752;
  /**
   * The four view_tree_ names fill 0x753 to 0x756 in the letter order l < o < s < v of the word
   * after view_tree_.
   */
  public static final int view_tree_lifecycle_owner = 0x7f0a0753;
  public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a0754;
  public static final int view_tree_saved_state_registry_owner = 0x7f0a0755;
  public static final int view_tree_view_model_store_owner = 0x7f0a0756;
  /**
   * The six capitalised vip names, vipButton to vipTextLinearLayout (0x757 to 0x75c), precede the
   * 13 vip_ names, vip_center (0x75d) to vip_title (0x769). vipIcon (0x759) precedes
   * vipIconExpired (0x75a) as its prefix.
   */
  public static final int vipButton = 0x7f0a0757;
  public static final int vipDoublePointsHint = 0x7f0a0758;
  public static final int vipIcon = 0x7f0a0759;
  public static final int vipIconExpired = 0x7f0a075a;
  public static final int vipInfo = 0x7f0a075b;
  public static final int vipTextLinearLayout = 0x7f0a075c;
  public static final int vip_center = 0x7f0a075d;
  public static final int vip_des = 0x7f0a075e;
  public static final int vip_duration = 0x7f0a075f;
  public static final int vip_flag = 0x7f0a0760;
  public static final int vip_icon = 0x7f0a0761;
  public static final int vip_member = 0x7f0a0762;
  public static final int vip_no_text = 0x7f0a0763;
  public static final int vip_privacy = 0x7f0a0764;
  public static final int vip_renew_btn = 0x7f0a0765;
  public static final int vip_status = 0x7f0a0766;
  public static final int vip_text = 0x7f0a0767;
  public static final int vip_text_icon = 0x7f0a0768;
  public static final int vip_title = 0x7f0a0769;
  public static final int visible = 0x7f0a076a;
  public static final int visible_removing_fragment_view_tag = 0x7f0a076b;
  public static final int voice_wave = 0x7f0a076c;
  public static final int vp_image = 0x7f0a076d;
  public static final int vp_month = 0x7f0a076e;
  public static final int vp_week = 0x7f0a076f;
  public static final int want_live = 0x7f0a0770;
  public static final int wave_view = 0x7f0a0771;
  /**
   * webView (0x772) and webview (0x773) differ only in the case of one letter. They are adjacent
   * because no name here starts with web followed by a character between V (0x56) and v (0x76).
   */
  public static final int webView = 0x7f0a0772;
  public static final int webview = 0x7f0a0773;
  public static final int wechat = 0x7f0a0774;
  public static final int wechat_login = 0x7f0a0775;
  public static final int week_learn_days = 0x7f0a0776;
  public static final int weibo = 0x7f0a0777;
  public static final int wenming_rule = 0x7f0a0778;
  public static final int west = 0x7f0a0779;
  public static final int wheel_hour = 0x7f0a077a;
  public static final int wheel_min = 0x7f0a077b;
  public static final int withText = 0x7f0a077c;
  public static final int with_icon = 0x7f0a077d;
  public static final int withinBounds = 0x7f0a077e;
  public static final int woman = 0x7f0a077f;
  public static final int work = 0x7f0a0780;
  /**
   * wrap (0x781), wrap_content, wrap_content_constrained and wrap_reverse (to 0x784) precede
   * wrapper_controls (0x785) because underscore is below p at the fifth character.
   */
  public static final int wrap = 0x7f0a0781;
  public static final int wrap_content = 0x7f0a0782;
  public static final int wrap_content_constrained = 0x7f0a0783;
  public static final int wrap_reverse = 0x7f0a0784;
  public static final int wrapper_controls = 0x7f0a0785;
  public static final int wrapper_reset_rotate = 0x7f0a0786;
  public static final int wrapper_rotate_by_angle = 0x7f0a0787;
  public static final int wrapper_states = 0x7f0a0788;
  public static final int wvPopwin = 0x7f0a0789;
  public static final int wx_circle = 0x7f0a078a;
  public static final int x_left = 0x7f0a078b;
  public static final int x_right = 0x7f0a078c;
  public static final int xiamai = 0x7f0a078d;
  public static final int xiamaitext = 0x7f0a078e;
  public static final int xiamaitext1 = 0x7f0a078f;
  public static final int yd = 0x7f0a0790;
  public static final int year = 0x7f0a0791;
  /**
   * zan (0x792) leads the last nine fields: zanCardLayout, zanLayout and zanOrCard, then five zan_
   * names ending at zan_text.
   */
  public static final int zan = 0x7f0a0792;
  public static final int zanCardLayout = 0x7f0a0793;
  public static final int zanLayout = 0x7f0a0794;
  public static final int zanOrCard = 0x7f0a0795;
  public static final int zan_count_text = 0x7f0a0796;
  public static final int zan_header = 0x7f0a0797;
  public static final int zan_img = 0x7f0a0798;
  public static final int zan_layout = 0x7f0a0799;
  /**
   * zan_text is the last field. 0x79a is 1946, so the class holds 1947 fields, and every value
   * lies in 0x7f0a0000 to 0x7f0a079a (2131361792 to 2131363738). Because each value is one more
   * than the one before it, a range check against those two ends accepts exactly the values
   * declared here.
   */
  public static final int zan_text = 0x7f0a079a;
}
