package com.syderex.animal.plant;

import com.syderex.every.R;

/**
 * Ids of the views that screens look up by name; each is the R.id of the view of that name.
 */
public final class ViewIds {
    public static final int adContainer = R.id.adContainer;
    public static final int adContainerExtra = R.id.adContainerExtra;
    public static final int albumButton = R.id.albumButton;
    public static final int bannerView = R.id.bannerView;
    public static final int bannerView2 = R.id.bannerView2;
    public static final int btnBack = R.id.btnBack;
    public static final int btnDownload = R.id.btnDownload;
    public static final int cameraFocusView = R.id.cameraFocusView;
    public static final int cameraSwitch = R.id.cameraSwitch;
    public static final int emptyView = R.id.emptyView;
    public static final int ivBackground = R.id.ivBackground;
    public static final int ivImage = R.id.ivImage;
    public static final int leftContainer = R.id.leftContainer;
    public static final int pager = R.id.pager;
    public static final int pictureImage = R.id.pictureImage;
    public static final int primaryFrame = R.id.primaryFrame;
    public static final int qtvOriginal = R.id.qtvOriginal;
    public static final int radioGroup = R.id.radioGroup;
    public static final int rb_type1 = R.id.rb_type1;
    public static final int rb_type2 = R.id.rb_type2;
    public static final int rb_type3 = R.id.rb_type3;
    public static final int recyclerPickerMedia = R.id.recyclerPickerMedia;
    public static final int recyclerRecognition = R.id.recyclerRecognition;
    public static final int recyclerSliding = R.id.recyclerSliding;
    public static final int rightContainer = R.id.rightContainer;
    public static final int secondaryFrame = R.id.secondaryFrame;
    public static final int tabSegment = R.id.tabSegment;
    public static final int takePic = R.id.takePic;
    public static final int texture_view = R.id.texture_view;
    public static final int topBar = R.id.topBar;
    public static final int tvContent = R.id.tvContent;
    public static final int tv_permission = R.id.tv_permission;
}
