/*
 * Collects the schema numbers of the InDia model input files as int constants, one per release, so
 * that code elsewhere can compare a file's schema number with a named release instead of a bare
 * literal. The class holds only constants and cannot be instantiated. In most places the values
 * grow with declaration order, but they skip ranges between groups, for example from 308 to 320
 * and from 480 to 600. Two neighbouring releases therefore need not differ by one, and no value
 * can be worked out from another by adding one.
 */
package com.pelrelix.ds.io;

/**
 * Schema version numbers of the InDia model input files.
 */
public final class ModelInputInDia
{

  /**
   * Oldest release listed, and every constant declared after it has a larger value, so a test such
   * as schema >= INDIA_RELEASE_14_2_SCHEMA accepts every schema named here.
   */
  public static final int INDIA_RELEASE_14_2_SCHEMA = 171;

  public static final int INDIA_RELEASE_16_7_SCHEMA = 231;

  public static final int INDIA_RELEASE_17_4_SCHEMA = 232;

  public static final int INDIA_RELEASE_17_6_SCHEMA = 233;

  public static final int INDIA_RELEASE_18_2_SCHEMA = 234;

  public static final int INDIA_RELEASE_18_10_SCHEMA = 235;

  public static final int INDIA_RELEASE_19_4_SCHEMA = 241;

  public static final int INDIA_RELEASE_19_6_SCHEMA = 242;

  public static final int INDIA_RELEASE_19_7_SCHEMA = 260;

  public static final int INDIA_RELEASE_19_9_SCHEMA = 261;

  public static final int INDIA_RELEASE_20_8_SCHEMA = 262;

  public static final int INDIA_RELEASE_20_9_SCHEMA = 263;

  public static final int INDIA_RELEASE_20_10_SCHEMA = 270;

  public static final int INDIA_RELEASE_20_11_SCHEMA = 271;

  public static final int INDIA_RELEASE_20_12_SCHEMA = 272;

  public static final int INDIA_RELEASE_21_9_SCHEMA = 281;

  public static final int INDIA_RELEASE_21_13_SCHEMA = 282;

  public static final int INDIA_RELEASE_21_15_SCHEMA = 283;

  public static final int INDIA_RELEASE_22_3_SCHEMA = 290;

  public static final int INDIA_RELEASE_22_6_SCHEMA = 291;

  public static final int INDIA_RELEASE_22_8_SCHEMA = 292;

  public static final int INDIA_RELEASE_23_1_SCHEMA = 293;

  public static final int INDIA_RELEASE_23_4_SCHEMA = 300;

  public static final int INDIA_RELEASE_23_6_SCHEMA = 301;

  public static final int INDIA_RELEASE_23_10_SCHEMA = 302;

  public static final int INDIA_RELEASE_24_2_SCHEMA = 303;

  public static final int INDIA_RELEASE_24_4_SCHEMA = 304;

  public static final int INDIA_RELEASE_24_9_SCHEMA = 305;

  public static final int INDIA_RELEASE_25_3_SCHEMA = 306;

  public static final int INDIA_RELEASE_25_7_SCHEMA = 307;

  public static final int INDIA_RELEASE_25_9_SCHEMA = 308;

  public static final int INDIA_RELEASE_25_10_SCHEMA = 320;

  public static final int INDIA_RELEASE_25_11_SCHEMA = 321;

  public static final int INDIA_RELEASE_25_14_SCHEMA = 322;

  public static final int INDIA_RELEASE_26_1_SCHEMA = 323;

  public static final int INDIA_RELEASE_26_5_SCHEMA = 324;

  public static final int INDIA_RELEASE_26_8_SCHEMA = 360;

  public static final int INDIA_RELEASE_27_8_SCHEMA = 361;

  public static final int INDIA_RELEASE_27_14_SCHEMA = 390;

  public static final int INDIA_RELEASE_28_6_SCHEMA = 391;

  public static final int INDIA_RELEASE_28_8_SCHEMA = 400;

  public static final int INDIA_RELEASE_28_9_SCHEMA = 430;

  public static final int INDIA_RELEASE_29_6_SCHEMA = 440;

  public static final int INDIA_RELEASE_29_7_SCHEMA = 450;

  public static final int INDIA_RELEASE_29_8_SCHEMA = 451;

  public static final int INDIA_RELEASE_30_6_SCHEMA = 460;

  public static final int INDIA_RELEASE_30_8_SCHEMA = 461;

  public static final int INDIA_RELEASE_31_2_SCHEMA = 471;

  public static final int INDIA_RELEASE_31_3_SCHEMA = 472;

  public static final int INDIA_RELEASE_31_5_SCHEMA = 480;

  /**
   * The value jumps from 480 to 600 between 31_5 and 31_8, and no constant here takes a value in
   * between.
   */
  public static final int INDIA_RELEASE_31_8_SCHEMA = 600;

  public static final int INDIA_RELEASE_32_5_SCHEMA = 601;

  public static final int INDIA_RELEASE_32_6_SCHEMA = 700;

  /**
   * The release candidate sits one above the plain 32_6 value (701 against 700) and one below 33_5
   * at 702.
   */
  public static final int INDIA_RELEASE_32_6_RC1_SCHEMA = 701;

  public static final int INDIA_RELEASE_33_5_SCHEMA = 702;

  public static final int INDIA_RELEASE_33_6_SCHEMA = 800;

  public static final int INDIA_RELEASE_34_1_SCHEMA = 801;

  public static final int INDIA_RELEASE_34_2_SCHEMA = 900;

  public static final int INDIA_RELEASE_34_3_SCHEMA = 901;

  public static final int INDIA_RELEASE_34_4_SCHEMA = 902;

  public static final int INDIA_RELEASE_34_5_SCHEMA = 1000;

  public static final int INDIA_RELEASE_34_6_SCHEMA = 1001;

  public static final int INDIA_RELEASE_34_6_1_SCHEMA = 1002;

  public static final int INDIA_RELEASE_35_4_SCHEMA = 1300;

  public static final int INDIA_RELEASE_35_6_SCHEMA = 1400;

  /**
   * This value does not follow declaration order: 1410 is above 36_1 (1401) and 36_3 (1402) and
   * below 36_4 (1500), so a greater-than test ranks this schema after those two later-listed
   * constants.
   */
  public static final int INDIA_RELEASE_35_6_2_SCHEMA = 1410;

  public static final int INDIA_RELEASE_36_1_SCHEMA = 1401;

  public static final int INDIA_RELEASE_36_3_SCHEMA = 1402;

  public static final int INDIA_RELEASE_36_4_SCHEMA = 1500;

  public static final int INDIA_RELEASE_36_5_SCHEMA = 1501;

  public static final int INDIA_RELEASE_36_6_SCHEMA = 1600;

  public static final int INDIA_RELEASE_36_6_2_SCHEMA = 1601;

  public static final int INDIA_RELEASE_37_1_SCHEMA = 1610;

  public static final int INDIA_RELEASE_37_2_SCHEMA = 1611;

  public static final int INDIA_RELEASE_37_4_SCHEMA = 1612;

  public static final int INDIA_RELEASE_37_6_SCHEMA = 1700;

  public static final int INDIA_RELEASE_37_7_SCHEMA = 1701;

  /**
   * Boxed Integer that repeats the newest constant, 1701. Its initializer names
   * INDIA_RELEASE_37_7_SCHEMA directly, so a constant added after it changes this field only if
   * the initializer is edited to point at the new constant.
   */
  public static final Integer currentInDiaSchema = INDIA_RELEASE_37_7_SCHEMA;

  private ModelInputInDia()
  {

  }

}
