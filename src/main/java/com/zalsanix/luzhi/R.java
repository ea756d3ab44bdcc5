package com.zalsanix.luzhi;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int amber = 0x7f05001b;

    public static int bg = 0x7f050022;

    public static int blue = 0x7f050023;

    public static int blue_deep = 0x7f050024;

    public static int btn_ghost = 0x7f05002b;

    public static int divider = 0x7f05005e;

    public static int gold = 0x7f050063;

    public static int green = 0x7f050064;

    public static int hint = 0x7f050067;

    public static int panel = 0x7f0502f8;

    public static int panel2 = 0x7f0502f9;

    public static int red = 0x7f050302;

    public static int red_deep = 0x7f050303;

    public static int text1 = 0x7f050310;

    public static int text2 = 0x7f050311;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_btn_ghost = 0x7f070079;

    public static int bg_btn_primary = 0x7f07007a;

    public static int bg_coin_blue = 0x7f07007b;

    public static int bg_coin_red = 0x7f07007c;

    public static int bg_input = 0x7f07007d;

    public static int bg_panel = 0x7f07007e;

    public static int dot_green = 0x7f07008c;

    public static int dot_red = 0x7f07008d;

    public static int ic_launcher = 0x7f070098;
  }

  public static final class id {
    private id() {}

    public static int btnBack = 0x7f080062;

    public static int btnContinue = 0x7f080063;

    public static int btnEnter = 0x7f080064;

    public static int btnScan = 0x7f080065;

    public static int btnTargetCloud = 0x7f080066;

    public static int btnTargetLan = 0x7f080067;

    public static int btnUpload = 0x7f080068;

    public static int continueCard = 0x7f080088;

    public static int continueText = 0x7f080089;

    public static int courtList = 0x7f08008e;

    public static int courtTitle = 0x7f08008f;

    public static int errText = 0x7f0800bf;

    public static int filesBack = 0x7f0800c5;

    public static int filesHint = 0x7f0800c6;

    public static int filesList = 0x7f0800c7;

    public static int hudBottom = 0x7f0800ea;

    public static int hudPath = 0x7f0800eb;

    public static int hudRec = 0x7f0800ec;

    public static int hudRecText = 0x7f0800ed;

    public static int hudScore = 0x7f0800ee;

    public static int hudScoreSub = 0x7f0800ef;

    public static int hudScoreText = 0x7f0800f0;

    public static int hudSpec = 0x7f0800f1;

    public static int hudWait = 0x7f0800f2;

    public static int menuBind = 0x7f080127;

    public static int menuFiles = 0x7f080128;

    public static int menuMonitor = 0x7f080129;

    public static int menuShutdown = 0x7f08012a;

    public static int menuStats = 0x7f08012b;

    public static int menuTitle = 0x7f08012c;

    public static int preview = 0x7f080185;

    public static int pwdInput = 0x7f080188;

    public static int recDot = 0x7f08018b;

    public static int segsRow = 0x7f0801a9;

    public static int sideMenu = 0x7f0801b3;

    public static int topNet = 0x7f0801f8;

    public static int topTitle = 0x7f0801fa;

    public static int uploadTarget = 0x7f08020b;

    public static int versionText = 0x7f08020d;

    public static int videoArea = 0x7f08020f;
  }

  public static final class layout {
    private layout() {}

    public static int activity_court = 0x7f0b001c;

    public static int activity_entry = 0x7f0b001d;

    public static int activity_files = 0x7f0b001e;

    public static int activity_monitor = 0x7f0b001f;
  }

  public static final class string {
    private string() {}

    public static int app_full = 0x7f0f001c;

    public static int app_name = 0x7f0f001d;
  }

  public static final class style {
    private style() {}

    public static int CamCell = 0x7f10011f;

    public static int SlotCard = 0x7f100194;

    public static int Theme_Luzhi = 0x7f100229;
  }
}
