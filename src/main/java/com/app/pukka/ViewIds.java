/*
 * Gives each named field of com.app.pukka.R.id a public static final int copy under the same name,
 * so callers can reach view and tag ids through ViewIds instead of R.id. The class has no methods,
 * no mutable state and no call order to respect. Each field takes its value from the R.id field it
 * names, at compile time when that field is a constant expression and otherwise when ViewIds is
 * first initialized. The fields are listed in raw character-code order, so names in capitals come
 * first, names starting with an underscore come next and lower-case names come last.
 */
package com.app.pukka;

/**
 * View id constants for the app's layouts.
 */
public final class ViewIds {
    /**
     * R is used without an import, so it resolves to com.app.pukka.R in this same package; moving
     * ViewIds to another package would need an explicit import of that R. Each right-hand side
     * must name an R.id field that exists, so renaming or removing an id in the resources stops
     * this class from compiling until the matching line here is changed too.
     */
    public static final int ALT = R.id.ALT;

    /**
     * Resource ids are assigned when the app is built and can differ from one build to the next,
     * so these ints identify views within the running build only and are not fit to store on disk
     * or send off the device.
     */
    public static final int BOTTOM_END = R.id.BOTTOM_END;

    /**
     * A ViewIds field is a constant expression only when its R.id source is one too; only in that
     * case can it be a switch case label or an annotation argument, and otherwise it is an
     * ordinary static field set during class initialization.
     */
    public static final int BOTTOM_START = R.id.BOTTOM_START;

    /**
     * When the R.id source is a compile-time constant, javac copies the number into each class
     * that reads this field, so a caller compiled against an earlier build keeps the old number
     * until it is recompiled as well.
     */
    public static final int CTRL = R.id.CTRL;

    /**
     * ChasingDots comes after CTRL because the list is ordered by character code, and capital T
     * (84) sorts before lower-case h (104); new entries keep this order only if they are placed
     * the same way.
     */
    public static final int ChasingDots = R.id.ChasingDots;

    public static final int Circle = R.id.Circle;

    public static final int CropOverlayView = R.id.CropOverlayView;

    public static final int CropProgressBar = R.id.CropProgressBar;

    public static final int CubeGrid = R.id.CubeGrid;

    public static final int DoubleBounce = R.id.DoubleBounce;

    public static final int FUNCTION = R.id.FUNCTION;

    public static final int FadingCircle = R.id.FadingCircle;

    public static final int FoldingCube = R.id.FoldingCube;

    public static final int ImageView_image = R.id.ImageView_image;

    public static final int InstructionImage = R.id.InstructionImage;

    public static final int META = R.id.META;

    public static final int MultiplePulse = R.id.MultiplePulse;

    public static final int MultiplePulseRing = R.id.MultiplePulseRing;

    public static final int NO_DEBUG = R.id.NO_DEBUG;

    public static final int Profile = R.id.Profile;

    public static final int Pulse = R.id.Pulse;

    public static final int PulseRing = R.id.PulseRing;

    public static final int RotatingCircle = R.id.RotatingCircle;

    public static final int RotatingPlane = R.id.RotatingPlane;

    public static final int SHIFT = R.id.SHIFT;

    public static final int SHOW_ALL = R.id.SHOW_ALL;

    public static final int SHOW_PATH = R.id.SHOW_PATH;

    public static final int SHOW_PROGRESS = R.id.SHOW_PROGRESS;

    public static final int SYM = R.id.SYM;

    public static final int TOP_END = R.id.TOP_END;

    public static final int TOP_START = R.id.TOP_START;

    public static final int ThreeBounce = R.id.ThreeBounce;

    public static final int View1 = R.id.View1;

    public static final int WanderingCubes = R.id.WanderingCubes;

    public static final int Wave = R.id.Wave;

    /**
     * The leading underscore is needed because byte, double, float, long and short are Java
     * keywords and cannot be field names, so this field and the five after it copy the underscored
     * R.id names as they stand.
     */
    public static final int _byte = R.id._byte;

    public static final int _double = R.id._double;

    public static final int _float = R.id._float;

    public static final int _integer = R.id._integer;

    public static final int _long = R.id._long;

    public static final int _short = R.id._short;

    public static final int above = R.id.above;

    public static final int accelerate = R.id.accelerate;

    public static final int accessibility_action_clickable_span = R.id.accessibility_action_clickable_span;

    /**
     * The 32 numbered constants from _0 to _31 are in string order rather than numeric order, so
     * the run reads 0, 1, 10 through 19, 2, 20 through 29, 3, 30, 31, then 4 through 9; for
     * example _10 sits directly after _1.
     */
    public static final int accessibility_custom_action_0 = R.id.accessibility_custom_action_0;

    public static final int accessibility_custom_action_1 = R.id.accessibility_custom_action_1;

    public static final int accessibility_custom_action_10 = R.id.accessibility_custom_action_10;

    public static final int accessibility_custom_action_11 = R.id.accessibility_custom_action_11;

    public static final int accessibility_custom_action_12 = R.id.accessibility_custom_action_12;

    public static final int accessibility_custom_action_13 = R.id.accessibility_custom_action_13;

    public static final int accessibility_custom_action_14 = R.id.accessibility_custom_action_14;

    public static final int accessibility_custom_action_15 = R.id.accessibility_custom_action_15;

    public static final int accessibility_custom_action_16 = R.id.accessibility_custom_action_16;

    public static final int accessibility_custom_action_17 = R.id.accessibility_custom_action_17;

    public static final int accessibility_custom_action_18 = R.id.accessibility_custom_action_18;

    public static final int accessibility_custom_action_19 = R.id.accessibility_custom_action_19;

    public static final int accessibility_custom_action_2 = R.id.accessibility_custom_action_2;

    public static final int accessibility_custom_action_20 = R.id.accessibility_custom_action_20;

    public static final int accessibility_custom_action_21 = R.id.accessibility_custom_action_21;

    public static final int accessibility_custom_action_22 = R.id.accessibility_custom_action_22;

    public static final int accessibility_custom_action_23 = R.id.accessibility_custom_action_23;

    public static final int accessibility_custom_action_24 = R.id.accessibility_custom_action_24;

    public static final int accessibility_custom_action_25 = R.id.accessibility_custom_action_25;

    public static final int accessibility_custom_action_26 = R.id.accessibility_custom_action_26;

    public static final int accessibility_custom_action_27 = R.id.accessibility_custom_action_27;

    public static final int accessibility_custom_action_28 = R.id.accessibility_custom_action_28;

    public static final int accessibility_custom_action_29 = R.id.accessibility_custom_action_29;

    public static final int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;

    public static final int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;

    public static final int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;

    public static final int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;

    public static final int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;

    public static final int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;

    public static final int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;

    public static final int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;

    public static final int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;

    /**
     * account_number_edit_text and account_number_text_input_layout are separate ids, one for each
     * of two views, and neither value can be worked out from the other.
     */
    public static final int account_number_edit_text = R.id.account_number_edit_text;

    public static final int account_number_text_input_layout = R.id.account_number_text_input_layout;

    public static final int action0 = R.id.action0;

    public static final int actionDown = R.id.actionDown;

    public static final int actionDownUp = R.id.actionDownUp;

    public static final int actionEventsFragment = R.id.actionEventsFragment;

    public static final int actionHomeFragment = R.id.actionHomeFragment;

    public static final int actionMessageFragment = R.id.actionMessageFragment;

    public static final int actionNotificationFragment = R.id.actionNotificationFragment;

    public static final int actionProfileFragment = R.id.actionProfileFragment;

    public static final int actionUp = R.id.actionUp;

    public static final int action_bar = R.id.action_bar;

    public static final int action_bar_activity_content = R.id.action_bar_activity_content;

    public static final int action_bar_container = R.id.action_bar_container;

    public static final int action_bar_root = R.id.action_bar_root;

    public static final int action_bar_spinner = R.id.action_bar_spinner;

    public static final int action_bar_subtitle = R.id.action_bar_subtitle;

    public static final int action_bar_title = R.id.action_bar_title;

    public static final int action_close = R.id.action_close;

    public static final int action_container = R.id.action_container;

    public static final int action_context_bar = R.id.action_context_bar;

    public static final int action_divider = R.id.action_divider;

    public static final int action_done = R.id.action_done;

    public static final int action_image = R.id.action_image;

    public static final int action_menu_divider = R.id.action_menu_divider;

    public static final int action_menu_presenter = R.id.action_menu_presenter;

    public static final int action_mode_bar = R.id.action_mode_bar;

    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;

    public static final int action_mode_close_button = R.id.action_mode_close_button;

    public static final int action_save = R.id.action_save;

    public static final int action_text = R.id.action_text;

    public static final int actions = R.id.actions;

    public static final int actionsContainer = R.id.actionsContainer;

    public static final int actionsView = R.id.actionsView;

    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;

    public static final int adView = R.id.adView;

    public static final int ad_advertiser = R.id.ad_advertiser;

    public static final int ad_app_icon = R.id.ad_app_icon;

    public static final int ad_body = R.id.ad_body;

    public static final int ad_call_to_action = R.id.ad_call_to_action;

    public static final int ad_frame = R.id.ad_frame;

    public static final int ad_headline = R.id.ad_headline;

    public static final int ad_media = R.id.ad_media;

    public static final int ad_price = R.id.ad_price;

    public static final int ad_stars = R.id.ad_stars;

    public static final int ad_store = R.id.ad_store;

    /**
     * The short common words here, such as add, all and always, copy whatever same-named entries
     * R.id holds; the name alone does not say which layout or library declares them.
     */
    public static final int add = R.id.add;

    public static final int add_payment_method_card = R.id.add_payment_method_card;

    public static final int address1 = R.id.address1;

    public static final int address1_divider = R.id.address1_divider;

    public static final int address1_layout = R.id.address1_layout;

    public static final int address2 = R.id.address2;

    public static final int address2_divider = R.id.address2_divider;

    public static final int address2_layout = R.id.address2_layout;

    public static final int adjust_height = R.id.adjust_height;

    public static final int adjust_width = R.id.adjust_width;

    public static final int alertTitle = R.id.alertTitle;

    public static final int aligned = R.id.aligned;

    public static final int all = R.id.all;

    public static final int allStates = R.id.allStates;

    public static final int always = R.id.always;

    public static final int amPmPicker = R.id.amPmPicker;

    public static final int anchored = R.id.anchored;

    public static final int android_pay = R.id.android_pay;

    public static final int android_pay_dark = R.id.android_pay_dark;

    public static final int android_pay_light = R.id.android_pay_light;

    public static final int android_pay_light_with_border = R.id.android_pay_light_with_border;

    public static final int androidx_compose_ui_view_composition_context = R.id.androidx_compose_ui_view_composition_context;

    public static final int animateToEnd = R.id.animateToEnd;

    public static final int animateToStart = R.id.animateToStart;

    public static final int antiClockwise = R.id.antiClockwise;

    public static final int anticipate = R.id.anticipate;

    public static final int anvil = R.id.anvil;

    public static final int appBarLayout = R.id.appBarLayout;

    public static final int appbar = R.id.appbar;

    public static final int arc = R.id.arc;

    public static final int asConfigured = R.id.asConfigured;

    public static final int ascending = R.id.ascending;

    public static final int async = R.id.async;

    public static final int attributionContainer = R.id.attributionContainer;

    public static final int audiOnlyView = R.id.audiOnlyView;

    public static final int audio = R.id.audio;

    public static final int auto = R.id.auto;

    public static final int autoComplete = R.id.autoComplete;

    public static final int autoCompleteToEnd = R.id.autoCompleteToEnd;

    public static final int autoCompleteToStart = R.id.autoCompleteToStart;

    public static final int automatic = R.id.automatic;

    public static final int avatar = R.id.avatar;

    public static final int avatarTopGuideline = R.id.avatarTopGuideline;

    public static final int back = R.id.back;

    public static final int back_progress = R.id.back_progress;

    public static final int background = R.id.background;

    public static final int badge_frame_layout = R.id.badge_frame_layout;

    public static final int bank_list = R.id.bank_list;

    public static final int bannerImage = R.id.bannerImage;

    public static final int barrier = R.id.barrier;

    public static final int barrier_left = R.id.barrier_left;

    public static final int barrier_right = R.id.barrier_right;

    public static final int baseline = R.id.baseline;

    public static final int beginOnFirstDraw = R.id.beginOnFirstDraw;

    public static final int beginning = R.id.beginning;

    public static final int below = R.id.below;

    public static final int bestChoice = R.id.bestChoice;

    public static final int billing_address = R.id.billing_address;

    public static final int billing_address_label = R.id.billing_address_label;

    public static final int billing_address_widget = R.id.billing_address_widget;

    public static final int billing_errors = R.id.billing_errors;

    public static final int blocking = R.id.blocking;

    public static final int body = R.id.body;

    public static final int book_now = R.id.book_now;

    public static final int borderless = R.id.borderless;

    public static final int bottom = R.id.bottom;

    public static final int bottomNavigationView = R.id.bottomNavigationView;

    public static final int bottom_sheet = R.id.bottom_sheet;

    public static final int bottom_sheet_background = R.id.bottom_sheet_background;

    public static final int bottom_space = R.id.bottom_space;

    public static final int bottom_spacer = R.id.bottom_spacer;

    public static final int bottom_to_top = R.id.bottom_to_top;

    public static final int bounce = R.id.bounce;

    public static final int bounceBoth = R.id.bounceBoth;

    public static final int bounceEnd = R.id.bounceEnd;

    public static final int bounceStart = R.id.bounceStart;

    public static final int box_count = R.id.box_count;

    public static final int brand_icon = R.id.brand_icon;

    public static final int brand_logo = R.id.brand_logo;

    public static final int browser_actions_header_text = R.id.browser_actions_header_text;

    public static final int browser_actions_menu_item_icon = R.id.browser_actions_menu_item_icon;

    public static final int browser_actions_menu_item_text = R.id.browser_actions_menu_item_text;

    public static final int browser_actions_menu_items = R.id.browser_actions_menu_items;

    public static final int browser_actions_menu_view = R.id.browser_actions_menu_view;

    public static final int bsb_edit_text = R.id.bsb_edit_text;

    public static final int bsb_text_input_layout = R.id.bsb_text_input_layout;

    /**
     * btCancel and btnCancel, like btSave and btnSave further down, read different R.id fields;
     * they are separate ids that cannot be swapped, even though their names differ by one letter.
     */
    public static final int btCancel = R.id.btCancel;

    public static final int btSave = R.id.btSave;

    public static final int btnAddEvent = R.id.btnAddEvent;

    public static final int btnAddGroup = R.id.btnAddGroup;

    public static final int btnAddStory = R.id.btnAddStory;

    public static final int btnApply = R.id.btnApply;

    public static final int btnBuy = R.id.btnBuy;

    public static final int btnBuyMore = R.id.btnBuyMore;

    public static final int btnCancel = R.id.btnCancel;

    public static final int btnCapture = R.id.btnCapture;

    public static final int btnChooseLocation = R.id.btnChooseLocation;

    public static final int btnCreate = R.id.btnCreate;

    public static final int btnLogout = R.id.btnLogout;

    public static final int btnNext = R.id.btnNext;

    public static final int btnNsfw = R.id.btnNsfw;

    public static final int btnNsfwImage = R.id.btnNsfwImage;

    public static final int btnSave = R.id.btnSave;

    public static final int btnSend = R.id.btnSend;

    public static final int btnShare = R.id.btnShare;

    public static final int btnStartBroadCast = R.id.btnStartBroadCast;

    public static final int btnStartStream = R.id.btnStartStream;

    public static final int btnStop = R.id.btnStop;

    public static final int btnSubmit = R.id.btnSubmit;

    public static final int btnUpgrade = R.id.btnUpgrade;

    public static final int btnVerify = R.id.btnVerify;

    public static final int btnYes = R.id.btnYes;

    public static final int bufferingAnimation = R.id.bufferingAnimation;

    public static final int button = R.id.button;

    public static final int buttonOk = R.id.buttonOk;

    public static final int buttonPanel = R.id.buttonPanel;

    public static final int buttonPauseRecording = R.id.buttonPauseRecording;

    public static final int buttonPlayRecording = R.id.buttonPlayRecording;

    public static final int buttonStartRecording = R.id.buttonStartRecording;

    public static final int buttonTab0 = R.id.buttonTab0;

    public static final int buttonTab1 = R.id.buttonTab1;

    public static final int button_container = R.id.button_container;

    /**
     * buyButton and buy_button are two distinct R.id entries, and buy_now, buy_with and
     * buy_with_google below are separate again; each lookup must use the exact name the layout
     * declares.
     */
    public static final int buyButton = R.id.buyButton;

    public static final int buy_button = R.id.buy_button;

    public static final int buy_now = R.id.buy_now;

    public static final int buy_with = R.id.buy_with;

    public static final int buy_with_google = R.id.buy_with_google;

    public static final int ca_brand_zone = R.id.ca_brand_zone;

    public static final int ca_challenge_zone = R.id.ca_challenge_zone;

    public static final int ca_information_zone = R.id.ca_information_zone;

    public static final int cache_measures = R.id.cache_measures;

    public static final int callMeasure = R.id.callMeasure;

    public static final int camera = R.id.camera;

    public static final int cameraButton = R.id.cameraButton;

    public static final int cameraCard = R.id.cameraCard;

    public static final int camera_view = R.id.camera_view;

    public static final int cancel_action = R.id.cancel_action;

    public static final int cancel_button = R.id.cancel_button;

    public static final int captionsButton = R.id.captionsButton;

    public static final int capture_button = R.id.capture_button;

    public static final int cardGradientView = R.id.cardGradientView;

    public static final int cardView = R.id.cardView;

    public static final int card_brand_view = R.id.card_brand_view;

    public static final int card_errors = R.id.card_errors;

    public static final int card_info_label = R.id.card_info_label;

    public static final int card_loading = R.id.card_loading;

    public static final int card_multiline_widget = R.id.card_multiline_widget;

    public static final int card_multiline_widget_container = R.id.card_multiline_widget_container;

    public static final int card_number_edit_text = R.id.card_number_edit_text;

    public static final int card_number_text_input_layout = R.id.card_number_text_input_layout;

    public static final int carryVelocity = R.id.carryVelocity;

    /**
     * The cb-prefixed names are kept exactly as spelled in R.id; any change to their spelling must
     * be made in the resources and here at the same time.
     */
    public static final int cbAnnualYearSubs = R.id.cbAnnualYearSubs;

    public static final int cbCheck = R.id.cbCheck;

    public static final int cbHalfYearSubs = R.id.cbHalfYearSubs;

    public static final int cbPublicShare = R.id.cbPublicShare;

    public static final int cbTermsCondition = R.id.cbTermsCondition;

    public static final int center = R.id.center;

    public static final int centerCrop = R.id.centerCrop;

    public static final int centerInside = R.id.centerInside;

    public static final int center_horizontal = R.id.center_horizontal;

    public static final int center_vertical = R.id.center_vertical;

    public static final int chain = R.id.chain;

    public static final int chain2 = R.id.chain2;

    public static final int chains = R.id.chains;

    public static final int channelAvatar = R.id.channelAvatar;

    public static final int channelAvatarContainer = R.id.channelAvatarContainer;

    public static final int channelDescription = R.id.channelDescription;

    public static final int channelName = R.id.channelName;

    public static final int character = R.id.character;

    public static final int check_icon = R.id.check_icon;

    public static final int checkbox = R.id.checkbox;

    public static final int checked = R.id.checked;

    public static final int chip = R.id.chip;

    public static final int chip1 = R.id.chip1;

    public static final int chip2 = R.id.chip2;

    public static final int chip3 = R.id.chip3;

    public static final int chip_group = R.id.chip_group;

    public static final int chronometer = R.id.chronometer;

    public static final int circle_center = R.id.circle_center;

    public static final int circles = R.id.circles;

    public static final int circular = R.id.circular;

    public static final int city = R.id.city;

    public static final int city_layout = R.id.city_layout;

    public static final int city_postal_container = R.id.city_postal_container;

    public static final int city_postal_divider = R.id.city_postal_divider;

    /**
     * The cl-prefixed block is contiguous only because of the sort order; entries such as clamp
     * and classic, which do not share the prefix, follow straight after it.
     */
    public static final int clBottomView = R.id.clBottomView;

    public static final int clChatView = R.id.clChatView;

    public static final int clColor = R.id.clColor;

    public static final int clConstraintView = R.id.clConstraintView;

    public static final int clContentView = R.id.clContentView;

    public static final int clFilterView = R.id.clFilterView;

    public static final int clGifContentView = R.id.clGifContentView;

    public static final int clGifView = R.id.clGifView;

    public static final int clGiftView = R.id.clGiftView;

    public static final int clHeader = R.id.clHeader;

    public static final int clHeaderView = R.id.clHeaderView;

    public static final int clIconContainer = R.id.clIconContainer;

    public static final int clImageView = R.id.clImageView;

    public static final int clInstructionView = R.id.clInstructionView;

    public static final int clItemView = R.id.clItemView;

    public static final int clLeftView = R.id.clLeftView;

    public static final int clLinks = R.id.clLinks;

    public static final int clLocation = R.id.clLocation;

    public static final int clLocationView = R.id.clLocationView;

    public static final int clLocationViewReceiver = R.id.clLocationViewReceiver;

    public static final int clPublisherView = R.id.clPublisherView;

    public static final int clRecentSearch = R.id.clRecentSearch;

    public static final int clRingingView = R.id.clRingingView;

    /**
     * clRootView and clRootview differ only in the case of one letter; Java names are
     * case-sensitive, so they are two fields copying two different R.id entries, and code looking
     * up one will not find a view that carries the other.
     */
    public static final int clRootView = R.id.clRootView;

    public static final int clRootview = R.id.clRootview;

    public static final int clSelectedView = R.id.clSelectedView;

    public static final int clSocialIcon = R.id.clSocialIcon;

    public static final int clStoryGifItemView = R.id.clStoryGifItemView;

    public static final int clStoryGifView = R.id.clStoryGifView;

    public static final int clSubscriberView = R.id.clSubscriberView;

    public static final int clTagsList = R.id.clTagsList;

    public static final int clTextView = R.id.clTextView;

    public static final int clTimeHeader = R.id.clTimeHeader;

    public static final int clUserView = R.id.clUserView;

    public static final int clVideoView = R.id.clVideoView;

    public static final int clView = R.id.clView;

    public static final int clamp = R.id.clamp;

    public static final int classic = R.id.classic;

    public static final int clearSearchBtn = R.id.clearSearchBtn;

    public static final int clear_text = R.id.clear_text;

    public static final int click = R.id.click;

    public static final int clip_horizontal = R.id.clip_horizontal;

    public static final int clip_vertical = R.id.clip_vertical;

    public static final int clockwise = R.id.clockwise;

    public static final int close_button = R.id.close_button;

    public static final int closest = R.id.closest;

    public static final int cloudy_daylight = R.id.cloudy_daylight;

    public static final int coil_request_manager = R.id.coil_request_manager;

    public static final int collapseActionView = R.id.collapseActionView;

    public static final int collapsed = R.id.collapsed;

    public static final int collapsingToolbarLayout = R.id.collapsingToolbarLayout;

    public static final int column = R.id.column;

    /**
     * column and column_reverse are separate ids, so each name matches only the entry it copies.
     */
    public static final int column_reverse = R.id.column_reverse;

    public static final int com_facebook_body_frame = R.id.com_facebook_body_frame;

    public static final int com_facebook_button_xout = R.id.com_facebook_button_xout;

    public static final int com_facebook_device_auth_instructions = R.id.com_facebook_device_auth_instructions;

    public static final int com_facebook_fragment_container = R.id.com_facebook_fragment_container;

    public static final int com_facebook_login_fragment_progress_bar = R.id.com_facebook_login_fragment_progress_bar;

    public static final int com_facebook_smart_instructions_0 = R.id.com_facebook_smart_instructions_0;

    /**
     * com_facebook_smart_instructions_0 and com_facebook_smart_instructions_or are unrelated
     * entries that happen to sit next to each other in character-code order, because the digit 0
     * (48) sorts before the letter o (111).
     */
    public static final int com_facebook_smart_instructions_or = R.id.com_facebook_smart_instructions_or;

    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = R.id.com_facebook_tooltip_bubble_view_bottom_pointer;

    public static final int com_facebook_tooltip_bubble_view_text_body = R.id.com_facebook_tooltip_bubble_view_text_body;

    public static final int com_facebook_tooltip_bubble_view_top_pointer = R.id.com_facebook_tooltip_bubble_view_top_pointer;

    public static final int compose_view_saveable_id_tag = R.id.compose_view_saveable_id_tag;

    public static final int compress = R.id.compress;

    public static final int confirm_button = R.id.confirm_button;

    public static final int confirmation_code = R.id.confirmation_code;

    public static final int confirmed_icon = R.id.confirmed_icon;

    public static final int confirming_icon = R.id.confirming_icon;

    public static final int constraint = R.id.constraint;

    public static final int container = R.id.container;

    public static final int content = R.id.content;

    public static final int contentPanel = R.id.contentPanel;

    public static final int contiguous = R.id.contiguous;

    public static final int continue_button = R.id.continue_button;

    public static final int continuous = R.id.continuous;

    public static final int continuousVelocity = R.id.continuousVelocity;

    public static final int continuous_frame = R.id.continuous_frame;

    public static final int continuous_picture = R.id.continuous_picture;

    public static final int continuous_video = R.id.continuous_video;

    public static final int controls = R.id.controls;

    public static final int coordinator = R.id.coordinator;

    public static final int cos = R.id.cos;

    public static final int counterclockwise = R.id.counterclockwise;

    public static final int country_autocomplete_aaw = R.id.country_autocomplete_aaw;

    public static final int country_layout = R.id.country_layout;

    public static final int country_postal_divider = R.id.country_postal_divider;

    public static final int creditCard = R.id.creditCard;

    public static final int cropImageView = R.id.cropImageView;

    public static final int crop_image_menu_crop = R.id.crop_image_menu_crop;

    public static final int crop_image_menu_flip = R.id.crop_image_menu_flip;

    public static final int crop_image_menu_flip_horizontally = R.id.crop_image_menu_flip_horizontally;

    public static final int crop_image_menu_flip_vertically = R.id.crop_image_menu_flip_vertically;

    public static final int crop_image_menu_rotate_left = R.id.crop_image_menu_rotate_left;

    public static final int crop_image_menu_rotate_right = R.id.crop_image_menu_rotate_right;

    public static final int cross_im = R.id.cross_im;

    public static final int currentState = R.id.currentState;

    public static final int custom = R.id.custom;

    public static final int customPanel = R.id.customPanel;

    public static final int customactivityoncrash_error_activity_image = R.id.customactivityoncrash_error_activity_image;

    public static final int customactivityoncrash_error_activity_more_info_button = R.id.customactivityoncrash_error_activity_more_info_button;

    public static final int customactivityoncrash_error_activity_restart_button = R.id.customactivityoncrash_error_activity_restart_button;

    public static final int cut = R.id.cut;

    public static final int cvc_edit_text = R.id.cvc_edit_text;

    public static final int cvc_text_input_layout = R.id.cvc_text_input_layout;

    /**
     * The four cw_ constants follow string order, 0, 180, 270, 90, rather than numeric order,
     * because 9 sorts after 2.
     */
    public static final int cw_0 = R.id.cw_0;

    public static final int cw_180 = R.id.cw_180;

    public static final int cw_270 = R.id.cw_270;

    public static final int cw_90 = R.id.cw_90;

    public static final int czv_entry_view = R.id.czv_entry_view;

    public static final int czv_header = R.id.czv_header;

    public static final int czv_info = R.id.czv_info;

    public static final int czv_resend_button = R.id.czv_resend_button;

    public static final int czv_submit_button = R.id.czv_submit_button;

    public static final int czv_whitelist_no_button = R.id.czv_whitelist_no_button;

    public static final int czv_whitelist_radio_group = R.id.czv_whitelist_radio_group;

    public static final int czv_whitelist_yes_button = R.id.czv_whitelist_yes_button;

    public static final int czv_whitelisting_label = R.id.czv_whitelisting_label;

    public static final int dark = R.id.dark;

    public static final int darkOverlay = R.id.darkOverlay;

    public static final int date_picker_actions = R.id.date_picker_actions;

    public static final int daylight = R.id.daylight;

    public static final int daysOfMonthPicker = R.id.daysOfMonthPicker;

    public static final int daysPicker = R.id.daysPicker;

    public static final int decelerate = R.id.decelerate;

    public static final int decelerateAndComplete = R.id.decelerateAndComplete;

    public static final int decor_content_parent = R.id.decor_content_parent;

    public static final int default_activity_button = R.id.default_activity_button;

    public static final int default_quality = R.id.default_quality;

    public static final int deltaRelative = R.id.deltaRelative;

    public static final int dependency_ordering = R.id.dependency_ordering;

    public static final int descending = R.id.descending;

    public static final int description = R.id.description;

    public static final int design_bottom_sheet = R.id.design_bottom_sheet;

    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;

    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;

    public static final int design_menu_item_text = R.id.design_menu_item_text;

    public static final int design_navigation_view = R.id.design_navigation_view;

    public static final int details = R.id.details;

    public static final int dialog_body = R.id.dialog_body;

    public static final int dialog_button = R.id.dialog_button;

    public static final int dialog_container = R.id.dialog_container;

    public static final int dimensions = R.id.dimensions;

    public static final int direct = R.id.direct;

    public static final int disableHome = R.id.disableHome;

    public static final int disableIntraAutoTransition = R.id.disableIntraAutoTransition;

    public static final int disablePostScroll = R.id.disablePostScroll;

    public static final int disableScroll = R.id.disableScroll;

    public static final int disjoint = R.id.disjoint;

    public static final int display_always = R.id.display_always;

    public static final int divider = R.id.divider;

    public static final int donate_with = R.id.donate_with;

    public static final int donate_with_google = R.id.donate_with_google;

    public static final int dragAnticlockwise = R.id.dragAnticlockwise;

    public static final int dragClockwise = R.id.dragClockwise;

    public static final int dragDown = R.id.dragDown;

    public static final int dragEnd = R.id.dragEnd;

    public static final int dragLeft = R.id.dragLeft;

    public static final int dragRight = R.id.dragRight;

    public static final int dragStart = R.id.dragStart;

    public static final int dragUp = R.id.dragUp;

    public static final int drawerLayout = R.id.drawerLayout;

    public static final int dropdown_editable = R.id.dropdown_editable;

    public static final int dropdown_menu = R.id.dropdown_menu;

    public static final int dropdown_noneditable = R.id.dropdown_noneditable;

    public static final int dtSelector = R.id.dtSelector;

    public static final int dynamic = R.id.dynamic;

    public static final int dynamicTextView = R.id.dynamicTextView;

    public static final int easeIn = R.id.easeIn;

    public static final int easeInOut = R.id.easeInOut;

    public static final int easeOut = R.id.easeOut;

    public static final int east = R.id.east;

    public static final int edit = R.id.edit;

    public static final int edit_query = R.id.edit_query;

    public static final int edittext_dropdown_editable = R.id.edittext_dropdown_editable;

    public static final int edittext_dropdown_noneditable = R.id.edittext_dropdown_noneditable;

    public static final int edof = R.id.edof;

    public static final int elastic = R.id.elastic;

    public static final int email_edit_text = R.id.email_edit_text;

    public static final int email_text_input_layout = R.id.email_text_input_layout;

    public static final int end = R.id.end;

    public static final int endToStart = R.id.endToStart;

    public static final int end_padder = R.id.end_padder;

    public static final int enterAlways = R.id.enterAlways;

    public static final int enterAlwaysCollapsed = R.id.enterAlwaysCollapsed;

    public static final int errorMessage = R.id.errorMessage;

    public static final int errorView = R.id.errorView;

    public static final int error_details = R.id.error_details;

    public static final int errors = R.id.errors;

    /**
     * Names such as etABoutMe are copied exactly as R.id spells them, with their casing; the same
     * text with different casing would name a different field and would not compile unless R.id
     * held that name too.
     */
    public static final int etABoutMe = R.id.etABoutMe;

    public static final int etAmount = R.id.etAmount;

    public static final int etCoins = R.id.etCoins;

    public static final int etComment = R.id.etComment;

    public static final int etContactEmail = R.id.etContactEmail;

    public static final int etDescription = R.id.etDescription;

    public static final int etDisplayName = R.id.etDisplayName;

    public static final int etDob = R.id.etDob;

    public static final int etEmail = R.id.etEmail;

    public static final int etEndDate = R.id.etEndDate;

    public static final int etEndTime = R.id.etEndTime;

    public static final int etEventCity = R.id.etEventCity;

    public static final int etEventDisc = R.id.etEventDisc;

    public static final int etEventTitle = R.id.etEventTitle;

    public static final int etEventWevSite = R.id.etEventWevSite;

    public static final int etFacebookName = R.id.etFacebookName;

    public static final int etFirstName = R.id.etFirstName;

    public static final int etFullAddress = R.id.etFullAddress;

    public static final int etGroupName = R.id.etGroupName;

    public static final int etInstaPageLink = R.id.etInstaPageLink;

    public static final int etInstagramName = R.id.etInstagramName;

    public static final int etLastName = R.id.etLastName;

    public static final int etLinkedInName = R.id.etLinkedInName;

    public static final int etMessage = R.id.etMessage;

    public static final int etMessageText = R.id.etMessageText;

    public static final int etNumber = R.id.etNumber;

    public static final int etPayPalId = R.id.etPayPalId;

    public static final int etReport = R.id.etReport;

    public static final int etSearch = R.id.etSearch;

    public static final int etSearchUser = R.id.etSearchUser;

    public static final int etSnapChatName = R.id.etSnapChatName;

    public static final int etStartDate = R.id.etStartDate;

    public static final int etStartTime = R.id.etStartTime;

    public static final int etStoryText = R.id.etStoryText;

    public static final int etTikTokName = R.id.etTikTokName;

    public static final int etTwitterName = R.id.etTwitterName;

    public static final int etVenueName = R.id.etVenueName;

    public static final int etYourName = R.id.etYourName;

    public static final int etYoutubeName = R.id.etYoutubeName;

    /**
     * The et_..._aaw and tl_..._aaw names further down form parallel sets with the same middle
     * parts; each one is still its own id and pairs with nothing unless a caller pairs them.
     */
    public static final int et_address_line_one_aaw = R.id.et_address_line_one_aaw;

    public static final int et_address_line_two_aaw = R.id.et_address_line_two_aaw;

    public static final int et_card_number = R.id.et_card_number;

    public static final int et_city_aaw = R.id.et_city_aaw;

    public static final int et_cvc = R.id.et_cvc;

    public static final int et_expiry = R.id.et_expiry;

    public static final int et_name_aaw = R.id.et_name_aaw;

    public static final int et_phone_number_aaw = R.id.et_phone_number_aaw;

    public static final int et_postal_code = R.id.et_postal_code;

    public static final int et_postal_code_aaw = R.id.et_postal_code_aaw;

    public static final int et_state_aaw = R.id.et_state_aaw;

    public static final int evaporate = R.id.evaporate;

    public static final int eventDetailSheet = R.id.eventDetailSheet;

    public static final int eventOverlayView = R.id.eventOverlayView;

    public static final int exitUntilCollapsed = R.id.exitUntilCollapsed;

    /**
     * The exo_ block runs from exo_ad_overlay to exo_vr in string order, so, for example,
     * exo_ffwd_with_amount follows exo_ffwd, because a shorter prefix sorts before any longer name
     * that starts with it.
     */
    public static final int exo_ad_overlay = R.id.exo_ad_overlay;

    public static final int exo_artwork = R.id.exo_artwork;

    public static final int exo_audio_track = R.id.exo_audio_track;

    public static final int exo_basic_controls = R.id.exo_basic_controls;

    public static final int exo_bottom_bar = R.id.exo_bottom_bar;

    public static final int exo_buffering = R.id.exo_buffering;

    public static final int exo_center_controls = R.id.exo_center_controls;

    public static final int exo_check = R.id.exo_check;

    public static final int exo_content_frame = R.id.exo_content_frame;

    public static final int exo_controller = R.id.exo_controller;

    public static final int exo_controller_placeholder = R.id.exo_controller_placeholder;

    public static final int exo_controls_background = R.id.exo_controls_background;

    public static final int exo_duration = R.id.exo_duration;

    public static final int exo_error_message = R.id.exo_error_message;

    public static final int exo_extra_controls = R.id.exo_extra_controls;

    public static final int exo_extra_controls_scroll_view = R.id.exo_extra_controls_scroll_view;

    public static final int exo_ffwd = R.id.exo_ffwd;

    public static final int exo_ffwd_with_amount = R.id.exo_ffwd_with_amount;

    public static final int exo_fullscreen = R.id.exo_fullscreen;

    public static final int exo_go_live = R.id.exo_go_live;

    public static final int exo_icon = R.id.exo_icon;

    public static final int exo_main_text = R.id.exo_main_text;

    public static final int exo_minimal_controls = R.id.exo_minimal_controls;

    public static final int exo_minimal_fullscreen = R.id.exo_minimal_fullscreen;

    public static final int exo_next = R.id.exo_next;

    public static final int exo_overflow_hide = R.id.exo_overflow_hide;

    public static final int exo_overflow_show = R.id.exo_overflow_show;

    public static final int exo_overlay = R.id.exo_overlay;

    public static final int exo_pause = R.id.exo_pause;

    public static final int exo_play = R.id.exo_play;

    public static final int exo_play_pause = R.id.exo_play_pause;

    public static final int exo_playback_speed = R.id.exo_playback_speed;

    public static final int exo_position = R.id.exo_position;

    public static final int exo_prev = R.id.exo_prev;

    public static final int exo_progress = R.id.exo_progress;

    public static final int exo_progress_placeholder = R.id.exo_progress_placeholder;

    public static final int exo_repeat_toggle = R.id.exo_repeat_toggle;

    public static final int exo_rew = R.id.exo_rew;

    public static final int exo_rew_with_amount = R.id.exo_rew_with_amount;

    public static final int exo_settings = R.id.exo_settings;

    public static final int exo_settings_listview = R.id.exo_settings_listview;

    public static final int exo_shuffle = R.id.exo_shuffle;

    public static final int exo_shutter = R.id.exo_shutter;

    public static final int exo_sub_text = R.id.exo_sub_text;

    public static final int exo_subtitle = R.id.exo_subtitle;

    public static final int exo_subtitles = R.id.exo_subtitles;

    public static final int exo_text = R.id.exo_text;

    public static final int exo_time = R.id.exo_time;

    public static final int exo_track_selection_view = R.id.exo_track_selection_view;

    public static final int exo_vr = R.id.exo_vr;

    public static final int expand_activities_button = R.id.expand_activities_button;

    public static final int expand_arrow = R.id.expand_arrow;

    public static final int expand_container = R.id.expand_container;

    public static final int expand_label = R.id.expand_label;

    public static final int expand_text = R.id.expand_text;

    public static final int expanded = R.id.expanded;

    public static final int expanded_menu = R.id.expanded_menu;

    public static final int expanded_toolbar = R.id.expanded_toolbar;

    public static final int expiry_date_edit_text = R.id.expiry_date_edit_text;

    public static final int expiry_date_text_input_layout = R.id.expiry_date_text_input_layout;

    public static final int external = R.id.external;

    public static final int fade = R.id.fade;

    public static final int fall = R.id.fall;

    public static final int fast = R.id.fast;

    public static final int fgGoogleMap = R.id.fgGoogleMap;

    public static final int fill = R.id.fill;

    public static final int fillRipple = R.id.fillRipple;

    public static final int fill_horizontal = R.id.fill_horizontal;

    public static final int fill_vertical = R.id.fill_vertical;

    public static final int filled = R.id.filled;

    public static final int first = R.id.first;

    public static final int fit = R.id.fit;

    public static final int fitBottomStart = R.id.fitBottomStart;

    public static final int fitCenter = R.id.fitCenter;

    public static final int fitEnd = R.id.fitEnd;

    public static final int fitStart = R.id.fitStart;

    public static final int fitToContents = R.id.fitToContents;

    public static final int fitXY = R.id.fitXY;

    public static final int fixed = R.id.fixed;

    public static final int fixed_height = R.id.fixed_height;

    public static final int fixed_width = R.id.fixed_width;

    /**
     * flHomeContainer, flMainContainerMain and flNavContainer come before flex_end because capital
     * letters (65 to 90) sort before the underscore (95), and the underscore sorts before
     * lower-case letters.
     */
    public static final int flHomeContainer = R.id.flHomeContainer;

    public static final int flMainContainerMain = R.id.flMainContainerMain;

    public static final int flNavContainer = R.id.flNavContainer;

    public static final int flex_end = R.id.flex_end;

    public static final int flex_start = R.id.flex_start;

    public static final int flip = R.id.flip;

    public static final int floatType = R.id.floatType;

    public static final int floating = R.id.floating;

    public static final int fluorescent = R.id.fluorescent;

    public static final int focusCrop = R.id.focusCrop;

    public static final int footer_container = R.id.footer_container;

    public static final int forever = R.id.forever;

    public static final int forwardIcon = R.id.forwardIcon;

    public static final int fragment_container = R.id.fragment_container;

    public static final int fragment_container_parent = R.id.fragment_container_parent;

    public static final int fragment_container_view_tag = R.id.fragment_container_view_tag;

    public static final int freeUserPlans = R.id.freeUserPlans;

    public static final int front = R.id.front;

    public static final int front_progress = R.id.front_progress;

    public static final int frost = R.id.frost;

    public static final int fullscreen_header = R.id.fullscreen_header;

    public static final int ghost_view = R.id.ghost_view;

    public static final int ghost_view_holder = R.id.ghost_view_holder;

    public static final int gifBaseView = R.id.gifBaseView;

    public static final int gifBaseViewOverlay = R.id.gifBaseViewOverlay;

    public static final int gifDragEdge = R.id.gifDragEdge;

    public static final int gifListOverlay = R.id.gifListOverlay;

    public static final int gifMediaSelector = R.id.gifMediaSelector;

    public static final int gifRecyclerView = R.id.gifRecyclerView;

    public static final int gifSearchBar = R.id.gifSearchBar;

    public static final int gifSearchBarContainer = R.id.gifSearchBarContainer;

    public static final int gifSearchOverlay = R.id.gifSearchOverlay;

    public static final int gifSuggestionsPlaceholderView = R.id.gifSuggestionsPlaceholderView;

    public static final int gifSuggestionsView = R.id.gifSuggestionsView;

    public static final int gifView = R.id.gifView;

    public static final int gifsRecycler = R.id.gifsRecycler;

    public static final int giftsShadow = R.id.giftsShadow;

    public static final int giphy = R.id.giphy;

    public static final int giphyHandle = R.id.giphyHandle;

    public static final int give_us_a_review_landmine_button = R.id.give_us_a_review_landmine_button;

    public static final int give_us_a_review_landmine_main_layout = R.id.give_us_a_review_landmine_main_layout;

    public static final int give_us_a_review_landmine_text_1 = R.id.give_us_a_review_landmine_text_1;

    public static final int give_us_a_review_landmine_text_2 = R.id.give_us_a_review_landmine_text_2;

    public static final int glide_custom_view_target_tag = R.id.glide_custom_view_target_tag;

    public static final int gone = R.id.gone;

    public static final int googleMaterial2 = R.id.googleMaterial2;

    public static final int google_pay_button = R.id.google_pay_button;

    public static final int google_pay_button_content = R.id.google_pay_button_content;

    public static final int google_pay_button_icon = R.id.google_pay_button_icon;

    public static final int google_pay_divider = R.id.google_pay_divider;

    public static final int google_wallet_classic = R.id.google_wallet_classic;

    public static final int google_wallet_grayscale = R.id.google_wallet_grayscale;

    public static final int google_wallet_monochrome = R.id.google_wallet_monochrome;

    /**
     * The gph-prefixed ids sort by their full names, so gphActionRemoveText follows
     * gphActionRemove and gphActionSelect follows both.
     */
    public static final int gphActionMore = R.id.gphActionMore;

    public static final int gphActionRemove = R.id.gphActionRemove;

    public static final int gphActionRemoveText = R.id.gphActionRemoveText;

    public static final int gphActionSelect = R.id.gphActionSelect;

    public static final int gphActionSelectText = R.id.gphActionSelectText;

    public static final int gphActionViewGiphy = R.id.gphActionViewGiphy;

    public static final int gphActionViewGiphyText = R.id.gphActionViewGiphyText;

    public static final int gphAttributionBack = R.id.gphAttributionBack;

    public static final int gphBackArrow = R.id.gphBackArrow;

    public static final int gphBackText = R.id.gphBackText;

    public static final int gphChannelView = R.id.gphChannelView;

    public static final int gphCopyLink = R.id.gphCopyLink;

    public static final int gphDynamicTextContainer = R.id.gphDynamicTextContainer;

    public static final int gphGifView = R.id.gphGifView;

    public static final int gphItemTypeClip = R.id.gphItemTypeClip;

    public static final int gphItemTypeEmoji = R.id.gphItemTypeEmoji;

    public static final int gphItemTypeGif = R.id.gphItemTypeGif;

    public static final int gphItemTypeRecents = R.id.gphItemTypeRecents;

    public static final int gphItemTypeSticker = R.id.gphItemTypeSticker;

    public static final int gphItemTypeText = R.id.gphItemTypeText;

    public static final int gphSearchBackButton = R.id.gphSearchBackButton;

    public static final int gphSelectGifBtn = R.id.gphSelectGifBtn;

    public static final int gphVideoPlayerView = R.id.gphVideoPlayerView;

    public static final int graph = R.id.graph;

    public static final int graph_wrap = R.id.graph_wrap;

    public static final int grayscale = R.id.grayscale;

    public static final int grid = R.id.grid;

    public static final int group_divider = R.id.group_divider;

    public static final int grouping = R.id.grouping;

    public static final int groups = R.id.groups;

    public static final int guideline = R.id.guideline;

    public static final int handlerTop = R.id.handlerTop;

    public static final int hardware = R.id.hardware;

    public static final int header = R.id.header;

    public static final int headerBackground = R.id.headerBackground;

    public static final int headerLayout = R.id.headerLayout;

    public static final int headerView = R.id.headerView;

    public static final int header_title = R.id.header_title;

    public static final int header_tv = R.id.header_tv;

    public static final int hidden = R.id.hidden;

    public static final int hide_in_inspector_tag = R.id.hide_in_inspector_tag;

    public static final int hideable = R.id.hideable;

    public static final int high = R.id.high;

    public static final int high_quality = R.id.high_quality;

    public static final int holo_dark = R.id.holo_dark;

    public static final int holo_light = R.id.holo_light;

    public static final int home = R.id.home;

    public static final int homeAsUp = R.id.homeAsUp;

    public static final int honorRequest = R.id.honorRequest;

    public static final int horizontal = R.id.horizontal;

    public static final int horizontal_only = R.id.horizontal_only;

    public static final int hoursPicker = R.id.hoursPicker;

    public static final int hybrid = R.id.hybrid;

    public static final int icCameraGiftType = R.id.icCameraGiftType;

    public static final int icon = R.id.icon;

    public static final int icon_group = R.id.icon_group;

    public static final int icon_only = R.id.icon_only;

    public static final int icon_video_play = R.id.icon_video_play;

    /**
     * This field is named id and reads R.id.id; the qualified name on the right always means the
     * generated nested field, while a bare id inside this class means this field.
     */
    public static final int id = R.id.id;

    public static final int idHeaderBar = R.id.idHeaderBar;

    public static final int ifRoom = R.id.ifRoom;

    public static final int ignore = R.id.ignore;

    public static final int ignoreRequest = R.id.ignoreRequest;

    public static final int image = R.id.image;

    public static final int imageCardView = R.id.imageCardView;

    public static final int imageContainer = R.id.imageContainer;

    public static final int images = R.id.images;

    public static final int imgToolbarBack = R.id.imgToolbarBack;

    public static final int immediateStop = R.id.immediateStop;

    public static final int incandescent = R.id.incandescent;

    public static final int included = R.id.included;

    public static final int indicator = R.id.indicator;

    public static final int indicator2 = R.id.indicator2;

    public static final int info = R.id.info;

    public static final int infoButton = R.id.infoButton;

    public static final int initialImage = R.id.initialImage;

    public static final int inline = R.id.inline;

    public static final int inspection_slot_table_set = R.id.inspection_slot_table_set;

    public static final int instructions = R.id.instructions;

    public static final int intType = R.id.intType;

    public static final int invisible = R.id.invisible;

    public static final int inward = R.id.inward;

    public static final int isVideo = R.id.isVideo;

    public static final int issuer_image = R.id.issuer_image;

    public static final int italic = R.id.italic;

    /**
     * item1 through item4 are single-digit suffixes, so here string order and numeric order agree.
     */
    public static final int item1 = R.id.item1;

    public static final int item2 = R.id.item2;

    public static final int item3 = R.id.item3;

    public static final int item4 = R.id.item4;

    public static final int itemBg = R.id.itemBg;

    public static final int item_gallery_image_img_selected = R.id.item_gallery_image_img_selected;

    public static final int item_gallery_image_img_thumbnail = R.id.item_gallery_image_img_thumbnail;

    public static final int item_gallery_media_bucket_img_thumbnail = R.id.item_gallery_media_bucket_img_thumbnail;

    public static final int item_gallery_media_bucket_tv_media_count = R.id.item_gallery_media_bucket_tv_media_count;

    public static final int item_gallery_media_bucket_tv_name = R.id.item_gallery_media_bucket_tv_name;

    public static final int item_gallery_video_img_selected = R.id.item_gallery_video_img_selected;

    public static final int item_gallery_video_img_thumbnail = R.id.item_gallery_video_img_thumbnail;

    public static final int item_gallery_video_tv_video_duration = R.id.item_gallery_video_tv_video_duration;

    public static final int item_gallery_video_tv_video_size = R.id.item_gallery_video_tv_video_size;

    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;

    public static final int ivAccept = R.id.ivAccept;

    public static final int ivAdd = R.id.ivAdd;

    public static final int ivAddFile = R.id.ivAddFile;

    public static final int ivAddStory = R.id.ivAddStory;

    public static final int ivAddVideo = R.id.ivAddVideo;

    public static final int ivAppIcon = R.id.ivAppIcon;

    public static final int ivBack = R.id.ivBack;

    public static final int ivBackEvent = R.id.ivBackEvent;

    public static final int ivBalma = R.id.ivBalma;

    public static final int ivBanner = R.id.ivBanner;

    public static final int ivBlackBgShade = R.id.ivBlackBgShade;

    public static final int ivBlockLoader = R.id.ivBlockLoader;

    public static final int ivBottomDown = R.id.ivBottomDown;

    public static final int ivBottomView = R.id.ivBottomView;

    public static final int ivCall = R.id.ivCall;

    public static final int ivCamera = R.id.ivCamera;

    public static final int ivCancel = R.id.ivCancel;

    public static final int ivCoin = R.id.ivCoin;

    public static final int ivCoins = R.id.ivCoins;

    public static final int ivCount = R.id.ivCount;

    public static final int ivCrop = R.id.ivCrop;

    public static final int ivCycleCamera = R.id.ivCycleCamera;

    /**
     * The six ivDelete constants sort by the spelled-out word, Five, Four, One, Six, Three, Two,
     * not by the number the word names.
     */
    public static final int ivDeleteFive = R.id.ivDeleteFive;

    public static final int ivDeleteFour = R.id.ivDeleteFour;

    public static final int ivDeleteOne = R.id.ivDeleteOne;

    public static final int ivDeleteSix = R.id.ivDeleteSix;

    public static final int ivDeleteThree = R.id.ivDeleteThree;

    public static final int ivDeleteTwo = R.id.ivDeleteTwo;

    public static final int ivDeleteVideo = R.id.ivDeleteVideo;

    public static final int ivDisableVideo = R.id.ivDisableVideo;

    public static final int ivDismiss = R.id.ivDismiss;

    public static final int ivDone = R.id.ivDone;

    public static final int ivFacebook = R.id.ivFacebook;

    public static final int ivFav = R.id.ivFav;

    public static final int ivFavMore = R.id.ivFavMore;

    public static final int ivFavStatus = R.id.ivFavStatus;

    public static final int ivFavourites = R.id.ivFavourites;

    public static final int ivFear = R.id.ivFear;

    public static final int ivFearIcon = R.id.ivFearIcon;

    public static final int ivFile = R.id.ivFile;

    public static final int ivFilter = R.id.ivFilter;

    public static final int ivFlash = R.id.ivFlash;

    public static final int ivFlightMode = R.id.ivFlightMode;

    public static final int ivFlip = R.id.ivFlip;

    public static final int ivFlipCamera = R.id.ivFlipCamera;

    public static final int ivGallary = R.id.ivGallary;

    public static final int ivGift = R.id.ivGift;

    public static final int ivGiftIcon = R.id.ivGiftIcon;

    public static final int ivGifts = R.id.ivGifts;

    public static final int ivGiphBtn = R.id.ivGiphBtn;

    public static final int ivGoogle = R.id.ivGoogle;

    public static final int ivIcon = R.id.ivIcon;

    public static final int ivImage = R.id.ivImage;

    /**
     * ivImage1Status through ivImage6Status use single-digit suffixes, so they stay in numeric
     * order.
     */
    public static final int ivImage1Status = R.id.ivImage1Status;

    public static final int ivImage2Status = R.id.ivImage2Status;

    public static final int ivImage3Status = R.id.ivImage3Status;

    public static final int ivImage4Status = R.id.ivImage4Status;

    public static final int ivImage5Status = R.id.ivImage5Status;

    public static final int ivImage6Status = R.id.ivImage6Status;

    public static final int ivInfo = R.id.ivInfo;

    /**
     * ivInsta and ivInstagram are separate R.id entries; the shorter name sorts first because it
     * is a prefix of the longer one.
     */
    public static final int ivInsta = R.id.ivInsta;

    public static final int ivInstagram = R.id.ivInstagram;

    public static final int ivInterested = R.id.ivInterested;

    public static final int ivIslIve = R.id.ivIslIve;

    public static final int ivLikeReceiver = R.id.ivLikeReceiver;

    public static final int ivLikeReceiverImg = R.id.ivLikeReceiverImg;

    public static final int ivLikeReceiverLocation = R.id.ivLikeReceiverLocation;

    public static final int ivLikeReceiverVideo = R.id.ivLikeReceiverVideo;

    public static final int ivLikeSender = R.id.ivLikeSender;

    public static final int ivLikeSenderImg = R.id.ivLikeSenderImg;

    public static final int ivLikeSenderLocation = R.id.ivLikeSenderLocation;

    public static final int ivLikeSenderVideo = R.id.ivLikeSenderVideo;

    public static final int ivLinkedIn = R.id.ivLinkedIn;

    public static final int ivLive = R.id.ivLive;

    public static final int ivLiveFlash = R.id.ivLiveFlash;

    public static final int ivLoader = R.id.ivLoader;

    public static final int ivLoaderSideNav = R.id.ivLoaderSideNav;

    public static final int ivLocation = R.id.ivLocation;

    public static final int ivLogo = R.id.ivLogo;

    public static final int ivMenu = R.id.ivMenu;

    public static final int ivMessage = R.id.ivMessage;

    public static final int ivMessageIcon = R.id.ivMessageIcon;

    public static final int ivMoney = R.id.ivMoney;

    public static final int ivMore = R.id.ivMore;

    public static final int ivMute = R.id.ivMute;

    public static final int ivNsfwImage = R.id.ivNsfwImage;

    public static final int ivNumberView = R.id.ivNumberView;

    public static final int ivOnline = R.id.ivOnline;

    public static final int ivOnlineStatus = R.id.ivOnlineStatus;

    public static final int ivPause = R.id.ivPause;

    public static final int ivPlay = R.id.ivPlay;

    public static final int ivPreview = R.id.ivPreview;

    public static final int ivRate = R.id.ivRate;

    public static final int ivRateIcon = R.id.ivRateIcon;

    public static final int ivReject = R.id.ivReject;

    public static final int ivRejectCall = R.id.ivRejectCall;

    public static final int ivResetSearch = R.id.ivResetSearch;

    public static final int ivSearch = R.id.ivSearch;

    public static final int ivSendExpiry = R.id.ivSendExpiry;

    public static final int ivSendGif = R.id.ivSendGif;

    public static final int ivSendGift = R.id.ivSendGift;

    public static final int ivSendImage = R.id.ivSendImage;

    public static final int ivSendLocation = R.id.ivSendLocation;

    public static final int ivSendMessage = R.id.ivSendMessage;

    public static final int ivSendVideo = R.id.ivSendVideo;

    public static final int ivShare = R.id.ivShare;

    public static final int ivSharePublisher = R.id.ivSharePublisher;

    public static final int ivSnapChat = R.id.ivSnapChat;

    public static final int ivSpeaker = R.id.ivSpeaker;

    public static final int ivStop = R.id.ivStop;

    public static final int ivSubscriberStop = R.id.ivSubscriberStop;

    public static final int ivTikTok = R.id.ivTikTok;

    public static final int ivToolbarRightIcon = R.id.ivToolbarRightIcon;

    public static final int ivTwitter = R.id.ivTwitter;

    public static final int ivUnreadCount = R.id.ivUnreadCount;

    public static final int ivUpload = R.id.ivUpload;

    public static final int ivVerify = R.id.ivVerify;

    public static final int ivVideo = R.id.ivVideo;

    public static final int ivVideoStatus = R.id.ivVideoStatus;

    public static final int ivVideoThumbnail = R.id.ivVideoThumbnail;

    public static final int ivVirtualGift = R.id.ivVirtualGift;

    public static final int ivWebsite = R.id.ivWebsite;

    public static final int ivYoutube = R.id.ivYoutube;

    public static final int jpeg = R.id.jpeg;

    public static final int jumpToEnd = R.id.jumpToEnd;

    public static final int jumpToStart = R.id.jumpToStart;

    public static final int label = R.id.label;

    public static final int labeled = R.id.labeled;

    public static final int languageView = R.id.languageView;

    public static final int large = R.id.large;

    public static final int layout = R.id.layout;

    public static final int layout_header_view = R.id.layout_header_view;

    public static final int layout_surface_view = R.id.layout_surface_view;

    public static final int left = R.id.left;

    /**
     * leftToRight and left_to_right, and likewise rightToLeft and right_to_left further on, are
     * pairs of distinct ids that differ only in how they are written.
     */
    public static final int leftToRight = R.id.leftToRight;

    public static final int left_to_right = R.id.left_to_right;

    public static final int legacy = R.id.legacy;

    public static final int light = R.id.light;

    public static final int line = R.id.line;

    public static final int line1 = R.id.line1;

    public static final int line3 = R.id.line3;

    public static final int linear = R.id.linear;

    public static final int linear_horizontal = R.id.linear_horizontal;

    public static final int linear_vertical = R.id.linear_vertical;

    public static final int link_auth = R.id.link_auth;

    public static final int link_button = R.id.link_button;

    public static final int link_inline_signup = R.id.link_inline_signup;

    public static final int listMode = R.id.listMode;

    public static final int list_item = R.id.list_item;

    public static final int llLoadMore = R.id.llLoadMore;

    public static final int llParent = R.id.llParent;

    public static final int llStoryListener = R.id.llStoryListener;

    public static final int loader = R.id.loader;

    public static final int loadingAnimation = R.id.loadingAnimation;

    public static final int location = R.id.location;

    public static final int lock_icon = R.id.lock_icon;

    public static final int logo_only = R.id.logo_only;

    public static final int long_time = R.id.long_time;

    public static final int lottie_layer_name = R.id.lottie_layer_name;

    public static final int low = R.id.low;

    public static final int lytProgressBar = R.id.lytProgressBar;

    public static final int macro = R.id.macro;

    public static final int mainGif = R.id.mainGif;

    public static final int mandate_acceptance_text_view = R.id.mandate_acceptance_text_view;

    public static final int mapView = R.id.mapView;

    public static final int masked = R.id.masked;

    public static final int masked_card_item = R.id.masked_card_item;

    public static final int match_constraint = R.id.match_constraint;

    public static final int match_parent = R.id.match_parent;

    public static final int material = R.id.material;

    public static final int material_clock_display = R.id.material_clock_display;

    public static final int material_clock_face = R.id.material_clock_face;

    public static final int material_clock_hand = R.id.material_clock_hand;

    public static final int material_clock_period_am_button = R.id.material_clock_period_am_button;

    public static final int material_clock_period_pm_button = R.id.material_clock_period_pm_button;

    public static final int material_clock_period_toggle = R.id.material_clock_period_toggle;

    public static final int material_hour_text_input = R.id.material_hour_text_input;

    public static final int material_hour_tv = R.id.material_hour_tv;

    public static final int material_label = R.id.material_label;

    public static final int material_minute_text_input = R.id.material_minute_text_input;

    public static final int material_minute_tv = R.id.material_minute_tv;

    public static final int material_textinput_timepicker = R.id.material_textinput_timepicker;

    public static final int material_timepicker_cancel_button = R.id.material_timepicker_cancel_button;

    public static final int material_timepicker_container = R.id.material_timepicker_container;

    public static final int material_timepicker_edit_text = R.id.material_timepicker_edit_text;

    public static final int material_timepicker_mode_button = R.id.material_timepicker_mode_button;

    public static final int material_timepicker_ok_button = R.id.material_timepicker_ok_button;

    public static final int material_timepicker_view = R.id.material_timepicker_view;

    public static final int material_value_index = R.id.material_value_index;

    public static final int matrix = R.id.matrix;

    public static final int max_progress = R.id.max_progress;

    public static final int mcCardView = R.id.mcCardView;

    public static final int md_buttonDefaultNegative = R.id.md_buttonDefaultNegative;

    public static final int md_buttonDefaultNeutral = R.id.md_buttonDefaultNeutral;

    public static final int md_buttonDefaultPositive = R.id.md_buttonDefaultPositive;

    public static final int md_content = R.id.md_content;

    public static final int md_contentListViewFrame = R.id.md_contentListViewFrame;

    public static final int md_contentRecyclerView = R.id.md_contentRecyclerView;

    public static final int md_contentScrollView = R.id.md_contentScrollView;

    public static final int md_control = R.id.md_control;

    public static final int md_customViewFrame = R.id.md_customViewFrame;

    public static final int md_icon = R.id.md_icon;

    public static final int md_label = R.id.md_label;

    public static final int md_minMax = R.id.md_minMax;

    public static final int md_promptCheckbox = R.id.md_promptCheckbox;

    public static final int md_root = R.id.md_root;

    public static final int md_title = R.id.md_title;

    public static final int md_titleFrame = R.id.md_titleFrame;

    public static final int mediaUploadingProgress = R.id.mediaUploadingProgress;

    public static final int media_actions = R.id.media_actions;

    public static final int media_controller_compat_view_tag = R.id.media_controller_compat_view_tag;

    public static final int medium = R.id.medium;

    public static final int menuRecyclerView = R.id.menuRecyclerView;

    public static final int merged_appbarlayout = R.id.merged_appbarlayout;

    public static final int message = R.id.message;

    public static final int middle = R.id.middle;

    public static final int mini = R.id.mini;

    public static final int minimal = R.id.minimal;

    public static final int minutesPicker = R.id.minutesPicker;

    public static final int mirror = R.id.mirror;

    public static final int mixed = R.id.mixed;

    public static final int monochrome = R.id.monochrome;

    public static final int monthPicker = R.id.monthPicker;

    public static final int month_grid = R.id.month_grid;

    public static final int month_navigation_bar = R.id.month_navigation_bar;

    public static final int month_navigation_fragment_toggle = R.id.month_navigation_fragment_toggle;

    public static final int month_navigation_next = R.id.month_navigation_next;

    public static final int month_navigation_previous = R.id.month_navigation_previous;

    public static final int month_title = R.id.month_title;

    public static final int moreByYouBack = R.id.moreByYouBack;

    public static final int moreByYouText = R.id.moreByYouText;

    public static final int motion_base = R.id.motion_base;

    public static final int mtrl_anchor_parent = R.id.mtrl_anchor_parent;

    public static final int mtrl_calendar_day_selector_frame = R.id.mtrl_calendar_day_selector_frame;

    public static final int mtrl_calendar_days_of_week = R.id.mtrl_calendar_days_of_week;

    public static final int mtrl_calendar_frame = R.id.mtrl_calendar_frame;

    public static final int mtrl_calendar_main_pane = R.id.mtrl_calendar_main_pane;

    public static final int mtrl_calendar_months = R.id.mtrl_calendar_months;

    public static final int mtrl_calendar_selection_frame = R.id.mtrl_calendar_selection_frame;

    public static final int mtrl_calendar_text_input_frame = R.id.mtrl_calendar_text_input_frame;

    public static final int mtrl_calendar_year_selector_frame = R.id.mtrl_calendar_year_selector_frame;

    public static final int mtrl_card_checked_layer_id = R.id.mtrl_card_checked_layer_id;

    public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;

    public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;

    public static final int mtrl_motion_snapshot_view = R.id.mtrl_motion_snapshot_view;

    public static final int mtrl_picker_fullscreen = R.id.mtrl_picker_fullscreen;

    public static final int mtrl_picker_header = R.id.mtrl_picker_header;

    public static final int mtrl_picker_header_selection_text = R.id.mtrl_picker_header_selection_text;

    public static final int mtrl_picker_header_title_and_selection = R.id.mtrl_picker_header_title_and_selection;

    public static final int mtrl_picker_header_toggle = R.id.mtrl_picker_header_toggle;

    public static final int mtrl_picker_text_input_date = R.id.mtrl_picker_text_input_date;

    public static final int mtrl_picker_text_input_range_end = R.id.mtrl_picker_text_input_range_end;

    public static final int mtrl_picker_text_input_range_start = R.id.mtrl_picker_text_input_range_start;

    public static final int mtrl_picker_title_text = R.id.mtrl_picker_title_text;

    public static final int mtrl_view_tag_bottom_padding = R.id.mtrl_view_tag_bottom_padding;

    public static final int multiply = R.id.multiply;

    /**
     * name, name_edit_text and name_text_input_layout are three separate ids; none is derived from
     * another.
     */
    public static final int name = R.id.name;

    public static final int name_edit_text = R.id.name_edit_text;

    public static final int name_text_input_layout = R.id.name_text_input_layout;

    public static final int navView = R.id.navView;

    public static final int nav_controller_view_tag = R.id.nav_controller_view_tag;

    public static final int nav_graph_xml = R.id.nav_graph_xml;

    public static final int nav_host_fragment_container = R.id.nav_host_fragment_container;

    public static final int navigation_bar_item_active_indicator_view = R.id.navigation_bar_item_active_indicator_view;

    public static final int navigation_bar_item_icon_container = R.id.navigation_bar_item_icon_container;

    public static final int navigation_bar_item_icon_view = R.id.navigation_bar_item_icon_view;

    public static final int navigation_bar_item_labels_group = R.id.navigation_bar_item_labels_group;

    public static final int navigation_bar_item_large_label_view = R.id.navigation_bar_item_large_label_view;

    public static final int navigation_bar_item_small_label_view = R.id.navigation_bar_item_small_label_view;

    public static final int navigation_header_container = R.id.navigation_header_container;

    public static final int never = R.id.never;

    public static final int neverCompleteToEnd = R.id.neverCompleteToEnd;

    public static final int neverCompleteToStart = R.id.neverCompleteToStart;

    public static final int never_display = R.id.never_display;

    public static final int next = R.id.next;

    public static final int noScroll = R.id.noScroll;

    public static final int noState = R.id.noState;

    public static final int none = R.id.none;

    public static final int normal = R.id.normal;

    public static final int north = R.id.north;

    public static final int notes = R.id.notes;

    public static final int notification_background = R.id.notification_background;

    public static final int notification_main_column = R.id.notification_main_column;

    public static final int notification_main_column_container = R.id.notification_main_column_container;

    public static final int nowrap = R.id.nowrap;

    public static final int np__numberpicker_input = R.id.np__numberpicker_input;

    public static final int nsfw = R.id.nsfw;

    public static final int nsfwOwnProfile = R.id.nsfwOwnProfile;

    public static final int nsfwStories = R.id.nsfwStories;

    public static final int number = R.id.number;

    /**
     * off, on and one each read their own R.id entry; one follows onInterceptTouchReturnSwipe,
     * onTouch and onViewClick because capital letters sort before the lower-case e.
     */
    public static final int off = R.id.off;

    public static final int offline_dialog_advertiser_name = R.id.offline_dialog_advertiser_name;

    public static final int offline_dialog_image = R.id.offline_dialog_image;

    public static final int offline_dialog_text = R.id.offline_dialog_text;

    public static final int on = R.id.on;

    public static final int onInterceptTouchReturnSwipe = R.id.onInterceptTouchReturnSwipe;

    public static final int onTouch = R.id.onTouch;

    public static final int onViewClick = R.id.onViewClick;

    public static final int one = R.id.one;

    public static final int open_graph = R.id.open_graph;

    public static final int otpView = R.id.otpView;

    public static final int outline = R.id.outline;

    public static final int outward = R.id.outward;

    public static final int oval = R.id.oval;

    public static final int overlayView = R.id.overlayView;

    public static final int overshoot = R.id.overshoot;

    public static final int packed = R.id.packed;

    public static final int page = R.id.page;

    public static final int parallax = R.id.parallax;

    public static final int parent = R.id.parent;

    public static final int parentPanel = R.id.parentPanel;

    public static final int parentRelative = R.id.parentRelative;

    public static final int parent_matrix = R.id.parent_matrix;

    public static final int passport = R.id.passport;

    public static final int password_toggle = R.id.password_toggle;

    public static final int path = R.id.path;

    public static final int pathRelative = R.id.pathRelative;

    public static final int payment_method_fragment_container = R.id.payment_method_fragment_container;

    public static final int payment_methods_recycler = R.id.payment_methods_recycler;

    public static final int payment_system_image = R.id.payment_system_image;

    /**
     * The pbSending constants share one prefix but are separate ids for separate views, and each
     * suffix has to match the view it is used to find.
     */
    public static final int pbBar = R.id.pbBar;

    public static final int pbSending = R.id.pbSending;

    public static final int pbSendingGif = R.id.pbSendingGif;

    public static final int pbSendingGift = R.id.pbSendingGift;

    public static final int pbSendingImage = R.id.pbSendingImage;

    public static final int pbSendingLocation = R.id.pbSendingLocation;

    public static final int pbSendingMessage = R.id.pbSendingMessage;

    public static final int pbSendingVideo = R.id.pbSendingVideo;

    public static final int peekHeight = R.id.peekHeight;

    public static final int percent = R.id.percent;

    public static final int performSearchBtn = R.id.performSearchBtn;

    public static final int photo = R.id.photo;

    public static final int picker = R.id.picker;

    public static final int pickerTitleHeader = R.id.pickerTitleHeader;

    public static final int picker_divider_1 = R.id.picker_divider_1;

    public static final int picker_divider_2 = R.id.picker_divider_2;

    public static final int picker_tab_0 = R.id.picker_tab_0;

    public static final int picker_tab_1 = R.id.picker_tab_1;

    public static final int pin = R.id.pin;

    public static final int pixelate = R.id.pixelate;

    /**
     * The places_autocomplete_ entries keep their full R.id names; the shared prefix creates no
     * grouping at run time.
     */
    public static final int places_autocomplete_back_button = R.id.places_autocomplete_back_button;

    public static final int places_autocomplete_clear_button = R.id.places_autocomplete_clear_button;

    public static final int places_autocomplete_content = R.id.places_autocomplete_content;

    public static final int places_autocomplete_error_message = R.id.places_autocomplete_error_message;

    public static final int places_autocomplete_list = R.id.places_autocomplete_list;

    public static final int places_autocomplete_powered_by_google = R.id.places_autocomplete_powered_by_google;

    public static final int places_autocomplete_powered_by_google_separator = R.id.places_autocomplete_powered_by_google_separator;

    public static final int places_autocomplete_prediction_primary_text = R.id.places_autocomplete_prediction_primary_text;

    public static final int places_autocomplete_prediction_secondary_text = R.id.places_autocomplete_prediction_secondary_text;

    public static final int places_autocomplete_progress = R.id.places_autocomplete_progress;

    public static final int places_autocomplete_sad_cloud = R.id.places_autocomplete_sad_cloud;

    public static final int places_autocomplete_search_bar = R.id.places_autocomplete_search_bar;

    public static final int places_autocomplete_search_bar_container = R.id.places_autocomplete_search_bar_container;

    public static final int places_autocomplete_search_bar_separator = R.id.places_autocomplete_search_bar_separator;

    public static final int places_autocomplete_search_button = R.id.places_autocomplete_search_button;

    public static final int places_autocomplete_search_input = R.id.places_autocomplete_search_input;

    public static final int places_autocomplete_try_again = R.id.places_autocomplete_try_again;

    public static final int places_autocomplete_try_again_progress = R.id.places_autocomplete_try_again_progress;

    public static final int plansBottomSheet = R.id.plansBottomSheet;

    public static final int playerView = R.id.playerView;

    public static final int position = R.id.position;

    public static final int postLayout = R.id.postLayout;

    public static final int postal_code = R.id.postal_code;

    public static final int postal_code_container = R.id.postal_code_container;

    public static final int postal_code_edit_text = R.id.postal_code_edit_text;

    public static final int postal_code_layout = R.id.postal_code_layout;

    public static final int postal_code_text_input_layout = R.id.postal_code_text_input_layout;

    public static final int preview = R.id.preview;

    public static final int preview_frame = R.id.preview_frame;

    public static final int previous = R.id.previous;

    public static final int price = R.id.price;

    public static final int primary_button = R.id.primary_button;

    public static final int production = R.id.production;

    public static final int progress = R.id.progress;

    /**
     * progress, progressBar, progressView, progress_bar, progress_circular and progress_horizontal
     * are six distinct ids; code that finds a view by one of them will not match a view declared
     * with another.
     */
    public static final int progressBar = R.id.progressBar;

    public static final int progressView = R.id.progressView;

    public static final int progress_bar = R.id.progress_bar;

    public static final int progress_circular = R.id.progress_circular;

    public static final int progress_dots_txt = R.id.progress_dots_txt;

    public static final int progress_horizontal = R.id.progress_horizontal;

    public static final int publisher_view_id = R.id.publisher_view_id;

    public static final int radial = R.id.radial;

    public static final int radio = R.id.radio;

    public static final int rainbow = R.id.rainbow;

    public static final int ratingBar = R.id.ratingBar;

    public static final int ratio = R.id.ratio;

    public static final int rectangle = R.id.rectangle;

    public static final int rectangles = R.id.rectangles;

    public static final int recycler = R.id.recycler;

    public static final int recyclerView = R.id.recyclerView;

    public static final int release = R.id.release;

    public static final int repeat = R.id.repeat;

    public static final int restart = R.id.restart;

    public static final int restart_button = R.id.restart_button;

    public static final int retryButton = R.id.retryButton;

    public static final int reverse = R.id.reverse;

    public static final int reverseSawtooth = R.id.reverseSawtooth;

    public static final int rewindIcon = R.id.rewindIcon;

    public static final int rgba_8888 = R.id.rgba_8888;

    public static final int right = R.id.right;

    public static final int rightToLeft = R.id.rightToLeft;

    public static final int right_icon = R.id.right_icon;

    public static final int right_side = R.id.right_side;

    public static final int right_to_left = R.id.right_to_left;

    public static final int ring = R.id.ring;

    public static final int rlRootView = R.id.rlRootView;

    /**
     * root, rootLayout, rootView and root_view, together with rlRootView just above, are separate
     * R.id fields, so a lookup has to use the exact name the view was declared with.
     */
    public static final int root = R.id.root;

    public static final int rootLayout = R.id.rootLayout;

    public static final int rootView = R.id.rootView;

    public static final int root_view = R.id.root_view;

    public static final int rounded = R.id.rounded;

    public static final int row = R.id.row;

    public static final int row_index_key = R.id.row_index_key;

    public static final int row_reverse = R.id.row_reverse;

    /**
     * The rv-prefixed names, including rvBenifitList and rvBenifitList1, copy R.id spellings
     * exactly; the trailing 1 makes a second, independent id.
     */
    public static final int rvAdvanceFilters = R.id.rvAdvanceFilters;

    public static final int rvBenifitList = R.id.rvBenifitList;

    public static final int rvBenifitList1 = R.id.rvBenifitList1;

    public static final int rvBroadCasters = R.id.rvBroadCasters;

    public static final int rvColors = R.id.rvColors;

    public static final int rvComments = R.id.rvComments;

    public static final int rvContainer = R.id.rvContainer;

    public static final int rvFilterList = R.id.rvFilterList;

    public static final int rvFilterOption = R.id.rvFilterOption;

    public static final int rvFilters = R.id.rvFilters;

    public static final int rvFreeFilters = R.id.rvFreeFilters;

    public static final int rvGender = R.id.rvGender;

    public static final int rvGifts = R.id.rvGifts;

    public static final int rvIndicator = R.id.rvIndicator;

    public static final int rvInterested = R.id.rvInterested;

    public static final int rvItems = R.id.rvItems;

    public static final int rvLanguage = R.id.rvLanguage;

    public static final int rvLanguage1 = R.id.rvLanguage1;

    public static final int rvListUsers = R.id.rvListUsers;

    public static final int rvListView = R.id.rvListView;

    public static final int rvListing = R.id.rvListing;

    public static final int rvLookingForGender = R.id.rvLookingForGender;

    public static final int rvLookingOrientaion = R.id.rvLookingOrientaion;

    public static final int rvNearBy = R.id.rvNearBy;

    public static final int rvOrientation = R.id.rvOrientation;

    public static final int rvPlanList = R.id.rvPlanList;

    public static final int rvPlansList = R.id.rvPlansList;

    public static final int rvRecentSearch = R.id.rvRecentSearch;

    public static final int rvRecyclerView = R.id.rvRecyclerView;

    public static final int rvReports = R.id.rvReports;

    public static final int rvRequests = R.id.rvRequests;

    public static final int rvSeeking = R.id.rvSeeking;

    public static final int rvShare = R.id.rvShare;

    public static final int rvStories = R.id.rvStories;

    public static final int rvTagList = R.id.rvTagList;

    public static final int sandbox = R.id.sandbox;

    public static final int satellite = R.id.satellite;

    public static final int save_card_checkbox = R.id.save_card_checkbox;

    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;

    public static final int save_overlay_view = R.id.save_overlay_view;

    public static final int sawtooth = R.id.sawtooth;

    public static final int sbAge = R.id.sbAge;

    public static final int scale = R.id.scale;

    public static final int screen = R.id.screen;

    public static final int scroll = R.id.scroll;

    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;

    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;

    /**
     * scrollView, scroll_view and scrollview, plus scrollable between the last two, are separate
     * entries; they differ only in casing and underscores, and the language treats each as its own
     * name.
     */
    public static final int scrollView = R.id.scrollView;

    public static final int scroll_view = R.id.scroll_view;

    public static final int scrollable = R.id.scrollable;

    public static final int scrollview = R.id.scrollview;

    /**
     * The sdv-prefixed constants are ordinary ids like the rest; the prefix does not change how
     * their values are read.
     */
    public static final int sdvBlockUserImage = R.id.sdvBlockUserImage;

    public static final int sdvEventImage = R.id.sdvEventImage;

    public static final int sdvExpiryUserImage = R.id.sdvExpiryUserImage;

    public static final int sdvFlagImage = R.id.sdvFlagImage;

    public static final int sdvFlagImg = R.id.sdvFlagImg;

    public static final int sdvGift = R.id.sdvGift;

    public static final int sdvGiftImage = R.id.sdvGiftImage;

    public static final int sdvGifts = R.id.sdvGifts;

    public static final int sdvGiftsValue = R.id.sdvGiftsValue;

    public static final int sdvGroupImage = R.id.sdvGroupImage;

    public static final int sdvIcon = R.id.sdvIcon;

    public static final int sdvImage = R.id.sdvImage;

    public static final int sdvInfoImage = R.id.sdvInfoImage;

    public static final int sdvInterestedUser = R.id.sdvInterestedUser;

    public static final int sdvInterestedUserImage = R.id.sdvInterestedUserImage;

    public static final int sdvLocationImage = R.id.sdvLocationImage;

    public static final int sdvLogo = R.id.sdvLogo;

    public static final int sdvNavigationImage = R.id.sdvNavigationImage;

    public static final int sdvPublisherImage = R.id.sdvPublisherImage;

    public static final int sdvReceiverImage = R.id.sdvReceiverImage;

    public static final int sdvSendInvite = R.id.sdvSendInvite;

    public static final int sdvSenderImage = R.id.sdvSenderImage;

    public static final int sdvSenderLocationImage = R.id.sdvSenderLocationImage;

    public static final int sdvStory = R.id.sdvStory;

    public static final int sdvUserImage = R.id.sdvUserImage;

    public static final int sdvUserInvite = R.id.sdvUserInvite;

    public static final int sdvUserStory = R.id.sdvUserStory;

    public static final int sdvUserStreamImage = R.id.sdvUserStreamImage;

    public static final int sdvVerifyImage = R.id.sdvVerifyImage;

    public static final int sdvVideo = R.id.sdvVideo;

    public static final int sdvVideoThumb = R.id.sdvVideoThumb;

    /**
     * searchBar and search_bar, like searchView beside them, read separate R.id entries.
     */
    public static final int searchBar = R.id.searchBar;

    public static final int searchInput = R.id.searchInput;

    public static final int searchView = R.id.searchView;

    public static final int search_badge = R.id.search_badge;

    public static final int search_bar = R.id.search_bar;

    public static final int search_button = R.id.search_button;

    public static final int search_close_btn = R.id.search_close_btn;

    public static final int search_edit_frame = R.id.search_edit_frame;

    public static final int search_go_btn = R.id.search_go_btn;

    public static final int search_mag_icon = R.id.search_mag_icon;

    public static final int search_plate = R.id.search_plate;

    public static final int search_src_text = R.id.search_src_text;

    public static final int search_voice_btn = R.id.search_voice_btn;

    public static final int second_row_layout = R.id.second_row_layout;

    public static final int seekAge = R.id.seekAge;

    public static final int seekDistance = R.id.seekDistance;

    public static final int seekDistanceEvent = R.id.seekDistanceEvent;

    public static final int seekOverlay = R.id.seekOverlay;

    public static final int select_dialog_listview = R.id.select_dialog_listview;

    public static final int select_group = R.id.select_group;

    public static final int select_shipping_method_widget = R.id.select_shipping_method_widget;

    public static final int selected = R.id.selected;

    public static final int selectedTextAlignCenter = R.id.selectedTextAlignCenter;

    public static final int selectedTextAlignLeft = R.id.selectedTextAlignLeft;

    public static final int selectedTextAlignRight = R.id.selectedTextAlignRight;

    public static final int selected_icon = R.id.selected_icon;

    public static final int selection = R.id.selection;

    public static final int selectionDetails = R.id.selectionDetails;

    public static final int selection_type = R.id.selection_type;

    public static final int selector_item = R.id.selector_item;

    public static final int shade = R.id.shade;

    public static final int shadeGradientView = R.id.shadeGradientView;

    public static final int sharedValueSet = R.id.sharedValueSet;

    public static final int sharedValueUnset = R.id.sharedValueUnset;

    public static final int sheetContentLayout = R.id.sheetContentLayout;

    public static final int sheetTitle = R.id.sheetTitle;

    public static final int sheetTitleLayout = R.id.sheetTitleLayout;

    public static final int shimmer = R.id.shimmer;

    public static final int shipping_flow_viewpager = R.id.shipping_flow_viewpager;

    public static final int shipping_info_widget = R.id.shipping_info_widget;

    public static final int shipping_methods = R.id.shipping_methods;

    public static final int short_time = R.id.short_time;

    public static final int shortcut = R.id.shortcut;

    public static final int showCustom = R.id.showCustom;

    public static final int showHome = R.id.showHome;

    public static final int showTitle = R.id.showTitle;

    public static final int side_lines = R.id.side_lines;

    public static final int simpleProgressBar = R.id.simpleProgressBar;

    public static final int sin = R.id.sin;

    public static final int single_capture = R.id.single_capture;

    public static final int single_day_picker = R.id.single_day_picker;

    public static final int skipCollapsed = R.id.skipCollapsed;

    public static final int skipped = R.id.skipped;

    public static final int slide = R.id.slide;

    public static final int slidePicker = R.id.slidePicker;

    public static final int slidePicker1 = R.id.slidePicker1;

    public static final int slider = R.id.slider;

    public static final int small = R.id.small;

    public static final int smartisan = R.id.smartisan;

    public static final int snackbar_action = R.id.snackbar_action;

    public static final int snackbar_text = R.id.snackbar_text;

    public static final int snap = R.id.snap;

    public static final int snapMargins = R.id.snapMargins;

    public static final int socialContainer = R.id.socialContainer;

    public static final int software = R.id.software;

    public static final int soundButton = R.id.soundButton;

    public static final int soundButtonOff = R.id.soundButtonOff;

    public static final int soundIcon = R.id.soundIcon;

    public static final int south = R.id.south;

    public static final int space_around = R.id.space_around;

    public static final int space_between = R.id.space_between;

    public static final int space_evenly = R.id.space_evenly;

    public static final int spacer = R.id.spacer;

    public static final int sparkle = R.id.sparkle;

    public static final int special_effects_controller_view_tag = R.id.special_effects_controller_view_tag;

    public static final int spherical_gl_surface_view = R.id.spherical_gl_surface_view;

    public static final int spinnerText = R.id.spinnerText;

    public static final int spline = R.id.spline;

    public static final int split_action_bar = R.id.split_action_bar;

    public static final int spnrEventType = R.id.spnrEventType;

    public static final int spnrGender = R.id.spnrGender;

    public static final int spnrLanguage = R.id.spnrLanguage;

    public static final int spnrOrientation = R.id.spnrOrientation;

    public static final int spnrPositionGender = R.id.spnrPositionGender;

    public static final int spnrPositionOrientation = R.id.spnrPositionOrientation;

    public static final int spnrReasons = R.id.spnrReasons;

    public static final int spread = R.id.spread;

    public static final int spread_inside = R.id.spread_inside;

    public static final int spring = R.id.spring;

    public static final int square = R.id.square;

    public static final int src_atop = R.id.src_atop;

    public static final int src_in = R.id.src_in;

    public static final int src_over = R.id.src_over;

    public static final int standard = R.id.standard;

    public static final int start = R.id.start;

    public static final int startHorizontal = R.id.startHorizontal;

    public static final int startToEnd = R.id.startToEnd;

    public static final int startVertical = R.id.startVertical;

    public static final int state = R.id.state;

    public static final int state_divider = R.id.state_divider;

    public static final int state_layout = R.id.state_layout;

    public static final int staticLayout = R.id.staticLayout;

    public static final int staticPostLayout = R.id.staticPostLayout;

    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;

    public static final int stop = R.id.stop;

    public static final int storage = R.id.storage;

    public static final int storiesProgressView = R.id.storiesProgressView;

    public static final int storyDisplayImage = R.id.storyDisplayImage;

    public static final int storyDisplayNick = R.id.storyDisplayNick;

    public static final int storyDisplayProfile = R.id.storyDisplayProfile;

    public static final int storyDisplayProfilePicture = R.id.storyDisplayProfilePicture;

    public static final int storyDisplayVideo = R.id.storyDisplayVideo;

    public static final int storyDisplayVideoProgress = R.id.storyDisplayVideoProgress;

    public static final int storyOverlay = R.id.storyOverlay;

    public static final int storyTime = R.id.storyTime;

    public static final int stretch = R.id.stretch;

    public static final int strict_sandbox = R.id.strict_sandbox;

    public static final int stripe_3ds2_default_challenge_zone_select_view_id = R.id.stripe_3ds2_default_challenge_zone_select_view_id;

    public static final int stripe_add_payment_method_footer = R.id.stripe_add_payment_method_footer;

    public static final int stripe_add_payment_method_form = R.id.stripe_add_payment_method_form;

    public static final int stripe_default_reader_id = R.id.stripe_default_reader_id;

    public static final int stripe_payment_methods_add_card = R.id.stripe_payment_methods_add_card;

    public static final int stripe_payment_methods_add_fpx = R.id.stripe_payment_methods_add_fpx;

    public static final int stripe_payment_methods_add_netbanking = R.id.stripe_payment_methods_add_netbanking;

    public static final int stripe_payment_methods_footer = R.id.stripe_payment_methods_footer;

    public static final int strokeRipple = R.id.strokeRipple;

    public static final int submenuarrow = R.id.submenuarrow;

    public static final int submit_area = R.id.submit_area;

    /**
     * subscriber_1 through subscriber_10 are ten ids in string order, so subscriber_10 comes right
     * after subscriber_1 and subscriber_2 follows it.
     */
    public static final int subscriber_1 = R.id.subscriber_1;

    public static final int subscriber_10 = R.id.subscriber_10;

    public static final int subscriber_2 = R.id.subscriber_2;

    public static final int subscriber_3 = R.id.subscriber_3;

    public static final int subscriber_4 = R.id.subscriber_4;

    public static final int subscriber_5 = R.id.subscriber_5;

    public static final int subscriber_6 = R.id.subscriber_6;

    public static final int subscriber_7 = R.id.subscriber_7;

    public static final int subscriber_8 = R.id.subscriber_8;

    public static final int subscriber_9 = R.id.subscriber_9;

    public static final int subtitles = R.id.subtitles;

    public static final int subtitlesView = R.id.subtitlesView;

    public static final int suggestionItem = R.id.suggestionItem;

    public static final int suggestionLeftImage = R.id.suggestionLeftImage;

    public static final int suggestionRightImage = R.id.suggestionRightImage;

    public static final int suggestionText = R.id.suggestionText;

    public static final int supportScrollUp = R.id.supportScrollUp;

    /**
     * surfaceView and surface_view, and textureView and texture_view further on, are pairs of
     * distinct R.id fields, not aliases of each other.
     */
    public static final int surfaceView = R.id.surfaceView;

    public static final int surface_view = R.id.surface_view;

    public static final int swLiveNotification = R.id.swLiveNotification;

    public static final int swMode = R.id.swMode;

    public static final int swNSFW = R.id.swNSFW;

    public static final int swOnline = R.id.swOnline;

    public static final int swProfileVideos = R.id.swProfileVideos;

    public static final int swReceivedLikes = R.id.swReceivedLikes;

    public static final int swReceivedViews = R.id.swReceivedViews;

    public static final int swScreenProtection = R.id.swScreenProtection;

    public static final int swSound = R.id.swSound;

    public static final int swTravelStatus = R.id.swTravelStatus;

    public static final int swVerifiedUser = R.id.swVerifiedUser;

    public static final int swVideoCall = R.id.swVideoCall;

    public static final int swap_camera_button = R.id.swap_camera_button;

    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;

    public static final int tab0 = R.id.tab0;

    public static final int tab1 = R.id.tab1;

    public static final int tabLayout = R.id.tabLayout;

    public static final int tabMode = R.id.tabMode;

    /**
     * The tag_ entries are plain int ids like every other field here; this class gives them no
     * behaviour beyond copying their values.
     */
    public static final int tag_accessibility_actions = R.id.tag_accessibility_actions;

    public static final int tag_accessibility_clickable_spans = R.id.tag_accessibility_clickable_spans;

    public static final int tag_accessibility_heading = R.id.tag_accessibility_heading;

    public static final int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;

    public static final int tag_on_apply_window_listener = R.id.tag_on_apply_window_listener;

    public static final int tag_on_receive_content_listener = R.id.tag_on_receive_content_listener;

    public static final int tag_on_receive_content_mime_types = R.id.tag_on_receive_content_mime_types;

    public static final int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;

    public static final int tag_state_description = R.id.tag_state_description;

    public static final int tag_transition_group = R.id.tag_transition_group;

    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;

    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;

    public static final int tag_window_insets_animation_callback = R.id.tag_window_insets_animation_callback;

    public static final int terrain = R.id.terrain;

    public static final int test = R.id.test;

    /**
     * The four test_ entries are copied like every other name; ViewIds itself does nothing to
     * exclude them from any build.
     */
    public static final int test_checkbox_android_button_tint = R.id.test_checkbox_android_button_tint;

    public static final int test_checkbox_app_button_tint = R.id.test_checkbox_app_button_tint;

    public static final int test_radiobutton_android_button_tint = R.id.test_radiobutton_android_button_tint;

    public static final int test_radiobutton_app_button_tint = R.id.test_radiobutton_app_button_tint;

    public static final int testmode = R.id.testmode;

    public static final int text = R.id.text;

    public static final int text2 = R.id.text2;

    public static final int textAlignCenter = R.id.textAlignCenter;

    public static final int textAlignLeft = R.id.textAlignLeft;

    public static final int textAlignRight = R.id.textAlignRight;

    public static final int textEnd = R.id.textEnd;

    public static final int textSize = R.id.textSize;

    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;

    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;

    public static final int textStart = R.id.textStart;

    public static final int textTime = R.id.textTime;

    public static final int textTimeSelection = R.id.textTimeSelection;

    public static final int textTop = R.id.textTop;

    public static final int textView = R.id.textView;

    public static final int textView1 = R.id.textView1;

    public static final int text_entry = R.id.text_entry;

    public static final int text_input_card_number = R.id.text_input_card_number;

    public static final int text_input_cvc = R.id.text_input_cvc;

    public static final int text_input_end_icon = R.id.text_input_end_icon;

    public static final int text_input_error_icon = R.id.text_input_error_icon;

    public static final int text_input_expiry_date = R.id.text_input_expiry_date;

    public static final int text_input_start_icon = R.id.text_input_start_icon;

    public static final int text_to_show = R.id.text_to_show;

    public static final int textinput_counter = R.id.textinput_counter;

    public static final int textinput_error = R.id.textinput_error;

    public static final int textinput_helper_text = R.id.textinput_helper_text;

    public static final int textinput_placeholder = R.id.textinput_placeholder;

    public static final int textinput_prefix_text = R.id.textinput_prefix_text;

    public static final int textinput_suffix_text = R.id.textinput_suffix_text;

    public static final int textureView = R.id.textureView;

    public static final int texture_view = R.id.texture_view;

    public static final int time = R.id.time;

    public static final int timeLine = R.id.timeLine;

    public static final int timeLineBar = R.id.timeLineBar;

    public static final int timeLineView = R.id.timeLineView;

    public static final int timeText = R.id.timeText;

    public static final int timeVideoView = R.id.timeVideoView;

    public static final int title = R.id.title;

    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;

    public static final int titleTextView = R.id.titleTextView;

    public static final int titleView = R.id.titleView;

    public static final int title_template = R.id.title_template;

    public static final int tl_address_line1_aaw = R.id.tl_address_line1_aaw;

    public static final int tl_address_line2_aaw = R.id.tl_address_line2_aaw;

    public static final int tl_card_number = R.id.tl_card_number;

    public static final int tl_city_aaw = R.id.tl_city_aaw;

    public static final int tl_cvc = R.id.tl_cvc;

    public static final int tl_expiry = R.id.tl_expiry;

    public static final int tl_name_aaw = R.id.tl_name_aaw;

    public static final int tl_phone_number_aaw = R.id.tl_phone_number_aaw;

    public static final int tl_postal_code = R.id.tl_postal_code;

    public static final int tl_postal_code_aaw = R.id.tl_postal_code_aaw;

    public static final int tl_state_aaw = R.id.tl_state_aaw;

    public static final int to_bottom = R.id.to_bottom;

    public static final int to_left = R.id.to_left;

    public static final int to_right = R.id.to_right;

    public static final int to_top = R.id.to_top;

    public static final int toggle = R.id.toggle;

    public static final int toggleInfo_im = R.id.toggleInfo_im;

    public static final int toolbar = R.id.toolbar;

    public static final int top = R.id.top;

    public static final int topHandle = R.id.topHandle;

    public static final int topPanel = R.id.topPanel;

    public static final int top_container = R.id.top_container;

    public static final int top_message = R.id.top_message;

    public static final int top_to_bottom = R.id.top_to_bottom;

    public static final int torch = R.id.torch;

    public static final int torch_button = R.id.torch_button;

    public static final int touch_outside = R.id.touch_outside;

    public static final int transitionToEnd = R.id.transitionToEnd;

    public static final int transitionToStart = R.id.transitionToStart;

    public static final int transition_current_scene = R.id.transition_current_scene;

    public static final int transition_layout_save = R.id.transition_layout_save;

    public static final int transition_position = R.id.transition_position;

    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;

    public static final int transition_transform = R.id.transition_transform;

    public static final int triangle = R.id.triangle;

    /**
     * The tv-prefixed block is the longest run in the list; it stays in character-code order, so
     * tvDOBabel precedes tvDate because capital O (79) sorts before lower-case a (97).
     */
    public static final int tvAboutMe = R.id.tvAboutMe;

    public static final int tvAboutUs = R.id.tvAboutUs;

    public static final int tvAccept = R.id.tvAccept;

    public static final int tvAction = R.id.tvAction;

    public static final int tvAdd = R.id.tvAdd;

    public static final int tvAddParticipants = R.id.tvAddParticipants;

    public static final int tvAddress = R.id.tvAddress;

    public static final int tvAdvanceLabel = R.id.tvAdvanceLabel;

    public static final int tvAge = R.id.tvAge;

    public static final int tvAgeLabel = R.id.tvAgeLabel;

    public static final int tvAgeMax = R.id.tvAgeMax;

    public static final int tvAmount = R.id.tvAmount;

    public static final int tvAt = R.id.tvAt;

    public static final int tvAuthenticateWith = R.id.tvAuthenticateWith;

    public static final int tvBadge = R.id.tvBadge;

    public static final int tvBalance = R.id.tvBalance;

    public static final int tvBlock = R.id.tvBlock;

    public static final int tvBlockEvent = R.id.tvBlockEvent;

    public static final int tvBlockStatus = R.id.tvBlockStatus;

    public static final int tvBlockUser = R.id.tvBlockUser;

    public static final int tvBlockedUser = R.id.tvBlockedUser;

    public static final int tvBottomText = R.id.tvBottomText;

    public static final int tvBuyCoins = R.id.tvBuyCoins;

    public static final int tvBuyMore = R.id.tvBuyMore;

    public static final int tvCall = R.id.tvCall;

    public static final int tvCamera = R.id.tvCamera;

    public static final int tvCancel = R.id.tvCancel;

    public static final int tvCategoryName = R.id.tvCategoryName;

    public static final int tvChatNoDataTagline = R.id.tvChatNoDataTagline;

    public static final int tvChats = R.id.tvChats;

    public static final int tvChatsLabel = R.id.tvChatsLabel;

    public static final int tvClearAll = R.id.tvClearAll;

    public static final int tvCoinAmount = R.id.tvCoinAmount;

    public static final int tvCoinValue = R.id.tvCoinValue;

    public static final int tvCoins = R.id.tvCoins;

    public static final int tvCoinsBalance = R.id.tvCoinsBalance;

    public static final int tvCoinsValue = R.id.tvCoinsValue;

    public static final int tvCongratulations = R.id.tvCongratulations;

    public static final int tvConnecting = R.id.tvConnecting;

    public static final int tvConnectingSession = R.id.tvConnectingSession;

    public static final int tvContactUs = R.id.tvContactUs;

    public static final int tvContributors = R.id.tvContributors;

    public static final int tvConversionValue = R.id.tvConversionValue;

    public static final int tvCount = R.id.tvCount;

    public static final int tvCountDown = R.id.tvCountDown;

    public static final int tvCountryCode = R.id.tvCountryCode;

    public static final int tvCountryName = R.id.tvCountryName;

    public static final int tvDOBabel = R.id.tvDOBabel;

    public static final int tvDate = R.id.tvDate;

    public static final int tvDateTitle = R.id.tvDateTitle;

    public static final int tvDeleteEvent = R.id.tvDeleteEvent;

    public static final int tvDeleteProfile = R.id.tvDeleteProfile;

    public static final int tvDeleteStory = R.id.tvDeleteStory;

    public static final int tvDesc = R.id.tvDesc;

    public static final int tvDescription = R.id.tvDescription;

    public static final int tvDis = R.id.tvDis;

    public static final int tvDisMax = R.id.tvDisMax;

    public static final int tvDisplayBio = R.id.tvDisplayBio;

    public static final int tvDisplayName = R.id.tvDisplayName;

    public static final int tvDisplayNameLabel = R.id.tvDisplayNameLabel;

    public static final int tvDistance = R.id.tvDistance;

    public static final int tvDistanceLabel = R.id.tvDistanceLabel;

    public static final int tvDistanceMax = R.id.tvDistanceMax;

    public static final int tvDone = R.id.tvDone;

    public static final int tvDuration = R.id.tvDuration;

    public static final int tvDurationPublisher = R.id.tvDurationPublisher;

    public static final int tvEdit = R.id.tvEdit;

    public static final int tvEditEvent = R.id.tvEditEvent;

    public static final int tvEmail = R.id.tvEmail;

    public static final int tvEndEventTime = R.id.tvEndEventTime;

    public static final int tvEventImages = R.id.tvEventImages;

    public static final int tvEventName = R.id.tvEventName;

    public static final int tvEveryOne = R.id.tvEveryOne;

    public static final int tvEveryOneTagline = R.id.tvEveryOneTagline;

    public static final int tvExitGroup = R.id.tvExitGroup;

    public static final int tvExpiringPhoto = R.id.tvExpiringPhoto;

    public static final int tvFavTagline = R.id.tvFavTagline;

    public static final int tvFavourites = R.id.tvFavourites;

    public static final int tvFeature = R.id.tvFeature;

    public static final int tvFilterName = R.id.tvFilterName;

    public static final int tvFirstName = R.id.tvFirstName;

    public static final int tvFollow = R.id.tvFollow;

    public static final int tvFree = R.id.tvFree;

    public static final int tvFullAddress = R.id.tvFullAddress;

    public static final int tvGallery = R.id.tvGallery;

    public static final int tvGemsValue = R.id.tvGemsValue;

    public static final int tvGenderEdit = R.id.tvGenderEdit;

    public static final int tvGetPremium = R.id.tvGetPremium;

    public static final int tvGiftValue = R.id.tvGiftValue;

    public static final int tvGifts = R.id.tvGifts;

    public static final int tvGoLive = R.id.tvGoLive;

    public static final int tvGoing = R.id.tvGoing;

    public static final int tvGroupAdmin = R.id.tvGroupAdmin;

    public static final int tvGroupLastTime = R.id.tvGroupLastTime;

    public static final int tvGroupName = R.id.tvGroupName;

    public static final int tvGroupNoDataTagline = R.id.tvGroupNoDataTagline;

    public static final int tvGroups = R.id.tvGroups;

    public static final int tvGroupsLabel = R.id.tvGroupsLabel;

    public static final int tvHeader = R.id.tvHeader;

    public static final int tvHeaderText = R.id.tvHeaderText;

    public static final int tvHeading = R.id.tvHeading;

    public static final int tvIAm = R.id.tvIAm;

    public static final int tvIAmLookingFor = R.id.tvIAmLookingFor;

    public static final int tvInfo = R.id.tvInfo;

    public static final int tvInfoMsg = R.id.tvInfoMsg;

    public static final int tvInterested = R.id.tvInterested;

    public static final int tvInterestedTagline = R.id.tvInterestedTagline;

    public static final int tvIntroductionVideoLabel = R.id.tvIntroductionVideoLabel;

    public static final int tvInvite = R.id.tvInvite;

    public static final int tvJoin = R.id.tvJoin;

    public static final int tvLanguage = R.id.tvLanguage;

    public static final int tvLastMessage = R.id.tvLastMessage;

    public static final int tvLastName = R.id.tvLastName;

    /**
     * The ten tvLikeCount constants pair Receiver and Sender with the same suffixes, but each
     * pairing exists only in the names; the values are unrelated ids.
     */
    public static final int tvLikeCountReceiver = R.id.tvLikeCountReceiver;

    public static final int tvLikeCountReceiverExpiry = R.id.tvLikeCountReceiverExpiry;

    public static final int tvLikeCountReceiverImage = R.id.tvLikeCountReceiverImage;

    public static final int tvLikeCountReceiverLocation = R.id.tvLikeCountReceiverLocation;

    public static final int tvLikeCountReceiverVideo = R.id.tvLikeCountReceiverVideo;

    public static final int tvLikeCountSender = R.id.tvLikeCountSender;

    public static final int tvLikeCountSenderExpiry = R.id.tvLikeCountSenderExpiry;

    public static final int tvLikeCountSenderImage = R.id.tvLikeCountSenderImage;

    public static final int tvLikeCountSenderLocation = R.id.tvLikeCountSenderLocation;

    public static final int tvLikeCountSenderVideo = R.id.tvLikeCountSenderVideo;

    public static final int tvLikes = R.id.tvLikes;

    public static final int tvLikesLabel = R.id.tvLikesLabel;

    public static final int tvLimitAboutMe = R.id.tvLimitAboutMe;

    public static final int tvLimitEventTitle = R.id.tvLimitEventTitle;

    public static final int tvLimitUserName = R.id.tvLimitUserName;

    public static final int tvLinks = R.id.tvLinks;

    public static final int tvLive = R.id.tvLive;

    public static final int tvLiveNotification = R.id.tvLiveNotification;

    public static final int tvLoadEarlierMsgs = R.id.tvLoadEarlierMsgs;

    public static final int tvLocation = R.id.tvLocation;

    public static final int tvLocations = R.id.tvLocations;

    public static final int tvLookingForGenderEdit = R.id.tvLookingForGenderEdit;

    public static final int tvLookingForOrientaionEdit = R.id.tvLookingForOrientaionEdit;

    public static final int tvLookingGood = R.id.tvLookingGood;

    public static final int tvMaxAge = R.id.tvMaxAge;

    public static final int tvMediaLabel = R.id.tvMediaLabel;

    public static final int tvMessage = R.id.tvMessage;

    public static final int tvMinAge = R.id.tvMinAge;

    public static final int tvMore = R.id.tvMore;

    public static final int tvMsg = R.id.tvMsg;

    public static final int tvMySelf = R.id.tvMySelf;

    public static final int tvNSWFPics = R.id.tvNSWFPics;

    public static final int tvName = R.id.tvName;

    public static final int tvNearBy = R.id.tvNearBy;

    public static final int tvNoData = R.id.tvNoData;

    public static final int tvNoDataFound = R.id.tvNoDataFound;

    public static final int tvNoDataTagline = R.id.tvNoDataTagline;

    public static final int tvNormalPhoto = R.id.tvNormalPhoto;

    public static final int tvNotifications = R.id.tvNotifications;

    public static final int tvNsfwTagline = R.id.tvNsfwTagline;

    public static final int tvNsfwTitle = R.id.tvNsfwTitle;

    public static final int tvNumber = R.id.tvNumber;

    public static final int tvNumberLabel = R.id.tvNumberLabel;

    public static final int tvOff = R.id.tvOff;

    public static final int tvOnlineNow = R.id.tvOnlineNow;

    public static final int tvOptionGps = R.id.tvOptionGps;

    public static final int tvOrientaionEdit = R.id.tvOrientaionEdit;

    public static final int tvParticipants = R.id.tvParticipants;

    public static final int tvPlanAmount = R.id.tvPlanAmount;

    public static final int tvPlanPrice = R.id.tvPlanPrice;

    public static final int tvPlanState = R.id.tvPlanState;

    public static final int tvPlanTitle = R.id.tvPlanTitle;

    public static final int tvPopular = R.id.tvPopular;

    public static final int tvPosition = R.id.tvPosition;

    public static final int tvPremium = R.id.tvPremium;

    public static final int tvPremiumAlert = R.id.tvPremiumAlert;

    public static final int tvPremiumFilter = R.id.tvPremiumFilter;

    public static final int tvPremiumView = R.id.tvPremiumView;

    public static final int tvPrimaryText = R.id.tvPrimaryText;

    public static final int tvProcessing = R.id.tvProcessing;

    public static final int tvProfileVideos = R.id.tvProfileVideos;

    public static final int tvPublisherName = R.id.tvPublisherName;

    public static final int tvRateUs = R.id.tvRateUs;

    public static final int tvReceivedGiftName = R.id.tvReceivedGiftName;

    public static final int tvReceivedLikes = R.id.tvReceivedLikes;

    public static final int tvReceivedViews = R.id.tvReceivedViews;

    public static final int tvRecentSearch = R.id.tvRecentSearch;

    public static final int tvReport = R.id.tvReport;

    public static final int tvReportBug = R.id.tvReportBug;

    public static final int tvReportEvent = R.id.tvReportEvent;

    public static final int tvReportStory = R.id.tvReportStory;

    public static final int tvReportUser = R.id.tvReportUser;

    public static final int tvResend = R.id.tvResend;

    public static final int tvReset = R.id.tvReset;

    public static final int tvSave = R.id.tvSave;

    public static final int tvScreenShotProtection = R.id.tvScreenShotProtection;

    public static final int tvSeeking = R.id.tvSeeking;

    public static final int tvSeekingLabel = R.id.tvSeekingLabel;

    public static final int tvSelectAll = R.id.tvSelectAll;

    public static final int tvSelected = R.id.tvSelected;

    public static final int tvSendGiftName = R.id.tvSendGiftName;

    public static final int tvSendInvite = R.id.tvSendInvite;

    public static final int tvSendText = R.id.tvSendText;

    public static final int tvSending = R.id.tvSending;

    public static final int tvSent = R.id.tvSent;

    public static final int tvShare = R.id.tvShare;

    public static final int tvShareApp = R.id.tvShareApp;

    public static final int tvShareGroup = R.id.tvShareGroup;

    public static final int tvShareTo = R.id.tvShareTo;

    public static final int tvShowAge = R.id.tvShowAge;

    public static final int tvSignInText = R.id.tvSignInText;

    public static final int tvSocialMediaLinks = R.id.tvSocialMediaLinks;

    public static final int tvSocialMediaTagline = R.id.tvSocialMediaTagline;

    public static final int tvSound = R.id.tvSound;

    public static final int tvSpinnerItem = R.id.tvSpinnerItem;

    public static final int tvStartDate = R.id.tvStartDate;

    public static final int tvStartEventTime = R.id.tvStartEventTime;

    public static final int tvStatus = R.id.tvStatus;

    public static final int tvStory = R.id.tvStory;

    public static final int tvStoryReplied = R.id.tvStoryReplied;

    public static final int tvSubCategoryName = R.id.tvSubCategoryName;

    public static final int tvSubmitAnEvent = R.id.tvSubmitAnEvent;

    public static final int tvSubscriberGifts = R.id.tvSubscriberGifts;

    public static final int tvSubscriberViewers = R.id.tvSubscriberViewers;

    public static final int tvSubscriptionBenifits = R.id.tvSubscriptionBenifits;

    /**
     * tvTagLine and tvTagline differ only in the case of the L, so they are two fields reading two
     * R.id entries; tvTagline2 is a third, separate id.
     */
    public static final int tvTagLine = R.id.tvTagLine;

    public static final int tvTagline = R.id.tvTagline;

    public static final int tvTagline2 = R.id.tvTagline2;

    public static final int tvTakePhoto = R.id.tvTakePhoto;

    public static final int tvTakeSelfie = R.id.tvTakeSelfie;

    public static final int tvTapToLike = R.id.tvTapToLike;

    public static final int tvTapToLikeExpiryGift = R.id.tvTapToLikeExpiryGift;

    public static final int tvTapToLikeExpiryMedia = R.id.tvTapToLikeExpiryMedia;

    public static final int tvTapToLikeImage = R.id.tvTapToLikeImage;

    public static final int tvTapToLikeLocation = R.id.tvTapToLikeLocation;

    public static final int tvTapToLikeVideo = R.id.tvTapToLikeVideo;

    public static final int tvTerms = R.id.tvTerms;

    public static final int tvTextStory = R.id.tvTextStory;

    public static final int tvTextStoryMore = R.id.tvTextStoryMore;

    public static final int tvTime = R.id.tvTime;

    public static final int tvTimeCount = R.id.tvTimeCount;

    public static final int tvTimeDate = R.id.tvTimeDate;

    public static final int tvTimeEnd = R.id.tvTimeEnd;

    public static final int tvTimeHeader = R.id.tvTimeHeader;

    public static final int tvTimeView = R.id.tvTimeView;

    public static final int tvTimer = R.id.tvTimer;

    public static final int tvTitle = R.id.tvTitle;

    public static final int tvToastText = R.id.tvToastText;

    public static final int tvToolbarDone = R.id.tvToolbarDone;

    public static final int tvToolbarMediaSelectCount = R.id.tvToolbarMediaSelectCount;

    public static final int tvToolbarTitle = R.id.tvToolbarTitle;

    public static final int tvToolbarTitleStart = R.id.tvToolbarTitleStart;

    public static final int tvTotalGems = R.id.tvTotalGems;

    public static final int tvTotalPukkaValues = R.id.tvTotalPukkaValues;

    public static final int tvTravelStatus = R.id.tvTravelStatus;

    public static final int tvTyping = R.id.tvTyping;

    public static final int tvUnblock = R.id.tvUnblock;

    public static final int tvUpgrade = R.id.tvUpgrade;

    public static final int tvUploadSomeBasics = R.id.tvUploadSomeBasics;

    public static final int tvUploadSomePics = R.id.tvUploadSomePics;

    public static final int tvUserAge = R.id.tvUserAge;

    public static final int tvUserCount = R.id.tvUserCount;

    /**
     * tvUserName and tvUsername are separate because of one letter's case, and tvUserNameLike is
     * separate again.
     */
    public static final int tvUserName = R.id.tvUserName;

    public static final int tvUserNameLike = R.id.tvUserNameLike;

    public static final int tvUserPreferences = R.id.tvUserPreferences;

    public static final int tvUserTextStory = R.id.tvUserTextStory;

    public static final int tvUsername = R.id.tvUsername;

    public static final int tvUsers = R.id.tvUsers;

    public static final int tvUsersCount = R.id.tvUsersCount;

    public static final int tvVerificationLabel = R.id.tvVerificationLabel;

    public static final int tvVerifiedUsrLabel = R.id.tvVerifiedUsrLabel;

    public static final int tvVerifyUser = R.id.tvVerifyUser;

    public static final int tvVideoCall = R.id.tvVideoCall;

    public static final int tvView = R.id.tvView;

    public static final int tvViewProfile = R.id.tvViewProfile;

    public static final int tvViewed = R.id.tvViewed;

    public static final int tvViewedLabel = R.id.tvViewedLabel;

    public static final int tvViewers = R.id.tvViewers;

    public static final int tvWarning = R.id.tvWarning;

    public static final int tvWithdrawal = R.id.tvWithdrawal;

    public static final int tvWithdrawalTagline = R.id.tvWithdrawalTagline;

    public static final int tvYourFavourite = R.id.tvYourFavourite;

    public static final int twilight = R.id.twilight;

    public static final int txt_age = R.id.txt_age;

    public static final int txt_dalary = R.id.txt_dalary;

    public static final int txt_name = R.id.txt_name;

    public static final int typer = R.id.typer;

    public static final int unchecked = R.id.unchecked;

    public static final int underline = R.id.underline;

    public static final int uniform = R.id.uniform;

    public static final int unknown = R.id.unknown;

    public static final int unlabeled = R.id.unlabeled;

    public static final int up = R.id.up;

    public static final int useLogo = R.id.useLogo;

    public static final int userAttrContainer = R.id.userAttrContainer;

    public static final int userChannelGifAvatar = R.id.userChannelGifAvatar;

    public static final int userDetailSheet = R.id.userDetailSheet;

    /**
     * userImage1 through userImage6 are six independent ids in numeric order, because each suffix
     * is a single digit.
     */
    public static final int userImage1 = R.id.userImage1;

    public static final int userImage2 = R.id.userImage2;

    public static final int userImage3 = R.id.userImage3;

    public static final int userImage4 = R.id.userImage4;

    public static final int userImage5 = R.id.userImage5;

    public static final int userImage6 = R.id.userImage6;

    public static final int userName = R.id.userName;

    public static final int verifiedBadge = R.id.verifiedBadge;

    public static final int vertical = R.id.vertical;

    public static final int vertical_only = R.id.vertical_only;

    public static final int video = R.id.video;

    public static final int videoControls = R.id.videoControls;

    public static final int videoPlayerView = R.id.videoPlayerView;

    public static final int videoTimeContainer = R.id.videoTimeContainer;

    public static final int video_capture = R.id.video_capture;

    public static final int video_decoder_gl_surface_view = R.id.video_decoder_gl_surface_view;

    public static final int video_loader = R.id.video_loader;

    public static final int view = R.id.view;

    public static final int viewAge = R.id.viewAge;

    public static final int viewBg = R.id.viewBg;

    public static final int viewBottom = R.id.viewBottom;

    public static final int viewBottomBar = R.id.viewBottomBar;

    public static final int viewClick = R.id.viewClick;

    public static final int viewClickItem = R.id.viewClickItem;

    public static final int viewCorners = R.id.viewCorners;

    public static final int viewDis = R.id.viewDis;

    public static final int viewDivider = R.id.viewDivider;

    public static final int viewFav = R.id.viewFav;

    /**
     * viewFinder and view_finder, which appears later because of the underscore, are two distinct
     * ids; view_finder_background, view_finder_border and view_finder_window are three more.
     */
    public static final int viewFinder = R.id.viewFinder;

    public static final int viewFree = R.id.viewFree;

    public static final int viewGift = R.id.viewGift;

    public static final int viewGifts = R.id.viewGifts;

    public static final int viewHeader = R.id.viewHeader;

    public static final int viewHeaderBar = R.id.viewHeaderBar;

    public static final int viewLiveNotification = R.id.viewLiveNotification;

    public static final int viewLoader = R.id.viewLoader;

    public static final int viewLocation = R.id.viewLocation;

    public static final int viewMain = R.id.viewMain;

    public static final int viewMapBg = R.id.viewMapBg;

    public static final int viewMedia = R.id.viewMedia;

    public static final int viewMessageView = R.id.viewMessageView;

    public static final int viewNo = R.id.viewNo;

    public static final int viewNonPremium = R.id.viewNonPremium;

    public static final int viewNsfw = R.id.viewNsfw;

    public static final int viewNumber = R.id.viewNumber;

    public static final int viewPager = R.id.viewPager;

    public static final int viewPagerHome = R.id.viewPagerHome;

    public static final int viewPremium = R.id.viewPremium;

    public static final int viewReceivedLikes = R.id.viewReceivedLikes;

    public static final int viewReceivedViews = R.id.viewReceivedViews;

    public static final int viewScreenShotProtection = R.id.viewScreenShotProtection;

    public static final int viewSelected = R.id.viewSelected;

    public static final int viewSelection = R.id.viewSelection;

    public static final int viewSend = R.id.viewSend;

    public static final int viewSenderClickItem = R.id.viewSenderClickItem;

    public static final int viewShadow = R.id.viewShadow;

    public static final int viewSound = R.id.viewSound;

    public static final int viewStoryUser = R.id.viewStoryUser;

    public static final int viewTime = R.id.viewTime;

    public static final int viewUser = R.id.viewUser;

    public static final int viewUsers = R.id.viewUsers;

    public static final int viewVideoCall = R.id.viewVideoCall;

    public static final int viewViewers = R.id.viewViewers;

    public static final int viewYes = R.id.viewYes;

    public static final int view_finder = R.id.view_finder;

    public static final int view_finder_background = R.id.view_finder_background;

    public static final int view_finder_border = R.id.view_finder_border;

    public static final int view_finder_window = R.id.view_finder_window;

    public static final int view_offset_helper = R.id.view_offset_helper;

    public static final int view_stub = R.id.view_stub;

    public static final int view_transition = R.id.view_transition;

    public static final int view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;

    public static final int view_tree_saved_state_registry_owner = R.id.view_tree_saved_state_registry_owner;

    public static final int view_tree_view_model_store_owner = R.id.view_tree_view_model_store_owner;

    public static final int visible = R.id.visible;

    public static final int visible_removing_fragment_view_tag = R.id.visible_removing_fragment_view_tag;

    public static final int vpImages = R.id.vpImages;

    public static final int vvVideo = R.id.vvVideo;

    public static final int warm_fluorescent = R.id.warm_fluorescent;

    public static final int water_drop = R.id.water_drop;

    /**
     * webView, web_view and web_view_container are three separate entries, so a lookup by one will
     * not return a view declared with another.
     */
    public static final int webView = R.id.webView;

    public static final int web_view = R.id.web_view;

    public static final int web_view_container = R.id.web_view_container;

    public static final int websiteUrl = R.id.websiteUrl;

    public static final int west = R.id.west;

    public static final int when_playing = R.id.when_playing;

    public static final int why_arrow = R.id.why_arrow;

    public static final int why_container = R.id.why_container;

    public static final int why_label = R.id.why_label;

    public static final int why_text = R.id.why_text;

    public static final int wide = R.id.wide;

    public static final int withText = R.id.withText;

    public static final int withinBounds = R.id.withinBounds;

    public static final int wrap = R.id.wrap;

    public static final int wrap_content = R.id.wrap_content;

    public static final int wrap_content_constrained = R.id.wrap_content_constrained;

    public static final int wrap_reverse = R.id.wrap_reverse;

    public static final int wrapped_composition_tag = R.id.wrapped_composition_tag;

    public static final int x_left = R.id.x_left;

    public static final int x_right = R.id.x_right;

    public static final int yearPicker = R.id.yearPicker;

    public static final int yuv_420_888 = R.id.yuv_420_888;

    public static final int zdvImage = R.id.zdvImage;

    public static final int zero_corner_chip = R.id.zero_corner_chip;

    public static final int zero_shutter_lag = R.id.zero_shutter_lag;

    /**
     * zoom is the last name in character-code order; new constants keep the list sorted only if
     * each is placed where its name sorts, though the order has no effect when the code runs.
     */
    public static final int zoom = R.id.zoom;
}
