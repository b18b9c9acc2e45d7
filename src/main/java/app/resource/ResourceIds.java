/*
 * Holds static lookup tables for styled views: the int arrays STYLEABLE_1 to STYLEABLE_142, int
 * constants that name positions inside some of those arrays, and eight BADGE_ constants tied to
 * the Material library's Tooltip styleable. A position constant only has meaning against the array
 * whose number it carries, so STYLEABLE_n[STYLEABLE_n_INDEX_i] is the only valid pairing. There
 * are no methods and no other state. Every field is assigned once during class initialisation, and
 * nothing in the class writes to them afterwards.
 */
package app.resource;

// Attribute id arrays for styled views. Each STYLEABLE_n_INDEX_i constant is
// the position i of an attribute within the array STYLEABLE_n.
public final class ResourceIds {
  /**
   * Each constant declared here with a literal is a compile-time constant, so javac copies its
   * value into every class that reads it; after a value changes, the reading classes must be
   * recompiled before they see it. The declarations interleave the arrays, and their order has no
   * effect on any value.
   */
  public static final int STYLEABLE_24_INDEX_20 = 20;
  public static final int STYLEABLE_32_INDEX_0 = 0;
  public static final int STYLEABLE_74_INDEX_21 = 21;
  public static final int STYLEABLE_82_INDEX_1 = 1;
  /**
   * STYLEABLE_115 has ten entries, and its constants 0 through 9 cover every one of them, with
   * INDEX_0 declared much further down. Its ids are not one unbroken run. Positions 0 to 4 hold
   * 2130968912 to 2130968916, and positions 5 to 9 hold 2130968918 to 2130968922, so position 5 is
   * 2130968918, not 2130968917.
   */
  public static final int STYLEABLE_115_INDEX_1 = 1;
  public static final int STYLEABLE_120_INDEX_9 = 9;
  public static final int STYLEABLE_131_INDEX_0 = 0;
  /**
   * STYLEABLE_132 has 72 entries, so its valid positions run from 0 to 71. Counting through it,
   * position 49 holds 2130969509 and this position, 50, holds 2130969510. The entries before them
   * are the seven leading ids plus the runs that end at 2130969164.
   */
  public static final int STYLEABLE_132_INDEX_50 = 50;
  /**
   * Selects 2130969632, the id that STYLEABLE_29 keeps at position 37 and STYLEABLE_120 at
   * position 8. The same id sits at a different position in each array that contains it.
   */
  public static final int STYLEABLE_24_INDEX_21 = 21;
  public static final int STYLEABLE_32_INDEX_1 = 1;
  public static final int STYLEABLE_115_INDEX_2 = 2;
  public static final int STYLEABLE_132_INDEX_51 = 51;
  /**
   * 23 is the last valid position of STYLEABLE_24, which has 24 entries, and it selects
   * 2130969644. A value of 24 would fall past the end and raise ArrayIndexOutOfBoundsException
   * when used as an index. No constant here names position 22 of that array, which holds
   * 2130969640.
   */
  public static final int STYLEABLE_24_INDEX_23 = 23;
  public static final int STYLEABLE_75_INDEX_0 = 0;
  public static final int STYLEABLE_83_INDEX_0 = 0;
  public static final int STYLEABLE_115_INDEX_3 = 3;
  public static final int STYLEABLE_132_INDEX_0 = 0;
  public static final int STYLEABLE_132_INDEX_52 = 52;
  public static final int STYLEABLE_33_INDEX_0 = 0;
  public static final int STYLEABLE_75_INDEX_1 = 1;
  public static final int STYLEABLE_83_INDEX_1 = 1;
  public static final int STYLEABLE_115_INDEX_4 = 4;
  public static final int STYLEABLE_132_INDEX_1 = 1;
  public static final int STYLEABLE_132_INDEX_53 = 53;
  public static final int STYLEABLE_33_INDEX_1 = 1;
  public static final int STYLEABLE_54_INDEX_0 = 0;
  public static final int STYLEABLE_75_INDEX_2 = 2;
  public static final int STYLEABLE_115_INDEX_5 = 5;
  public static final int STYLEABLE_132_INDEX_2 = 2;
  public static final int STYLEABLE_132_INDEX_54 = 54;
  public static final int STYLEABLE_33_INDEX_2 = 2;
  public static final int STYLEABLE_54_INDEX_1 = 1;
  public static final int STYLEABLE_75_INDEX_3 = 3;
  public static final int STYLEABLE_115_INDEX_6 = 6;
  public static final int STYLEABLE_132_INDEX_3 = 3;
  public static final int STYLEABLE_132_INDEX_55 = 55;
  /**
   * STYLEABLE_20 has 22 entries, and INDEX_0 to INDEX_21 cover them all. As a worked example,
   * position 15 holds 2130969167. Positions 1 to 14 run through 2130968657 to 2130968671, and the
   * array does not contain 2130968662, so 2130969167 is the next entry.
   */
  public static final int STYLEABLE_20_INDEX_0 = 0;
  /**
   * This is the only constant for STYLEABLE_27, whose 13 entries accept positions 0 to 12.
   * Position 3 holds 2130968732.
   */
  public static final int STYLEABLE_27_INDEX_3 = 3;
  public static final int STYLEABLE_54_INDEX_2 = 2;
  public static final int STYLEABLE_85_INDEX_0 = 0;
  public static final int STYLEABLE_115_INDEX_7 = 7;
  public static final int STYLEABLE_132_INDEX_4 = 4;
  public static final int STYLEABLE_132_INDEX_56 = 56;
  public static final int STYLEABLE_20_INDEX_1 = 1;
  public static final int STYLEABLE_34_INDEX_0 = 0;
  /**
   * STYLEABLE_76 has ten entries. Its constants name positions 1 to 4 and 6 to 9; no constant
   * names position 0 (16843277) or position 5 (2130969486). INDEX_6 therefore selects 2130969597,
   * and INDEX_9 selects the last entry, 2130969964.
   */
  public static final int STYLEABLE_76_INDEX_1 = 1;
  public static final int STYLEABLE_85_INDEX_1 = 1;
  public static final int STYLEABLE_115_INDEX_8 = 8;
  public static final int STYLEABLE_132_INDEX_5 = 5;
  public static final int STYLEABLE_132_INDEX_57 = 57;
  public static final int STYLEABLE_20_INDEX_2 = 2;
  public static final int STYLEABLE_34_INDEX_1 = 1;
  public static final int STYLEABLE_76_INDEX_2 = 2;
  public static final int STYLEABLE_85_INDEX_2 = 2;
  public static final int STYLEABLE_115_INDEX_9 = 9;
  public static final int STYLEABLE_132_INDEX_6 = 6;
  public static final int STYLEABLE_132_INDEX_58 = 58;
  public static final int STYLEABLE_20_INDEX_3 = 3;
  /**
   * STYLEABLE_29 has 42 entries, so INDEX_41 is its last position and selects 2130969817. Its
   * constants cover 0, 1, 3 to 37 and 39 to 41; positions 2 (16842904) and 38 (2130969640) have no
   * named constant. Position 37 holds 2130969632, the id STYLEABLE_24 keeps at position 21.
   */
  public static final int STYLEABLE_29_INDEX_0 = 0;
  public static final int STYLEABLE_34_INDEX_2 = 2;
  public static final int STYLEABLE_76_INDEX_3 = 3;
  public static final int STYLEABLE_132_INDEX_7 = 7;
  public static final int STYLEABLE_132_INDEX_59 = 59;
  public static final int STYLEABLE_20_INDEX_4 = 4;
  public static final int STYLEABLE_29_INDEX_1 = 1;
  public static final int STYLEABLE_34_INDEX_3 = 3;
  public static final int STYLEABLE_76_INDEX_4 = 4;
  public static final int STYLEABLE_86_INDEX_0 = 0;
  /**
   * STYLEABLE_129 has 27 entries, and INDEX_0 to INDEX_26 cover all of them. Up to position 21,
   * the stored id equals 2130969733 plus the position. The array holds neither 2130969755 nor
   * 2130969758, so position 22 gives 2130969756 and position 24 gives 2130969759, which is
   * 2130969733 plus 24 plus 2.
   */
  public static final int STYLEABLE_129_INDEX_0 = 0;
  public static final int STYLEABLE_132_INDEX_8 = 8;
  public static final int STYLEABLE_132_INDEX_62 = 62;
  public static final int STYLEABLE_20_INDEX_5 = 5;
  public static final int STYLEABLE_29_INDEX_3 = 3;
  public static final int STYLEABLE_34_INDEX_4 = 4;
  public static final int STYLEABLE_76_INDEX_6 = 6;
  public static final int STYLEABLE_86_INDEX_1 = 1;
  /**
   * STYLEABLE_117 has eight entries, but only positions 2 to 6 have constants here. INDEX_6
   * selects 2130969632. The last entry, 2130969640 at position 7, has no named constant.
   */
  public static final int STYLEABLE_117_INDEX_2 = 2;
  public static final int STYLEABLE_129_INDEX_1 = 1;
  public static final int STYLEABLE_132_INDEX_9 = 9;
  public static final int STYLEABLE_132_INDEX_63 = 63;
  public static final int STYLEABLE_20_INDEX_6 = 6;
  public static final int STYLEABLE_29_INDEX_4 = 4;
  public static final int STYLEABLE_34_INDEX_5 = 5;
  public static final int STYLEABLE_76_INDEX_7 = 7;
  public static final int STYLEABLE_86_INDEX_2 = 2;
  public static final int STYLEABLE_117_INDEX_3 = 3;
  public static final int STYLEABLE_129_INDEX_2 = 2;
  public static final int STYLEABLE_132_INDEX_10 = 10;
  public static final int STYLEABLE_132_INDEX_64 = 64;
  public static final int STYLEABLE_20_INDEX_7 = 7;
  public static final int STYLEABLE_29_INDEX_5 = 5;
  public static final int STYLEABLE_34_INDEX_6 = 6;
  public static final int STYLEABLE_76_INDEX_8 = 8;
  public static final int STYLEABLE_117_INDEX_4 = 4;
  public static final int STYLEABLE_129_INDEX_3 = 3;
  public static final int STYLEABLE_132_INDEX_11 = 11;
  public static final int STYLEABLE_132_INDEX_65 = 65;
  public static final int STYLEABLE_20_INDEX_8 = 8;
  public static final int STYLEABLE_29_INDEX_6 = 6;
  public static final int STYLEABLE_34_INDEX_7 = 7;
  public static final int STYLEABLE_76_INDEX_9 = 9;
  public static final int STYLEABLE_117_INDEX_5 = 5;
  public static final int STYLEABLE_129_INDEX_4 = 4;
  public static final int STYLEABLE_132_INDEX_12 = 12;
  public static final int STYLEABLE_132_INDEX_66 = 66;
  public static final int STYLEABLE_20_INDEX_9 = 9;
  public static final int STYLEABLE_29_INDEX_7 = 7;
  public static final int STYLEABLE_34_INDEX_8 = 8;
  /**
   * STYLEABLE_88 has five entries, and INDEX_0 to INDEX_4 name each of them. INDEX_4 gives
   * 2130969845.
   */
  public static final int STYLEABLE_88_INDEX_0 = 0;
  public static final int STYLEABLE_117_INDEX_6 = 6;
  public static final int STYLEABLE_129_INDEX_5 = 5;
  public static final int STYLEABLE_132_INDEX_13 = 13;
  public static final int STYLEABLE_132_INDEX_67 = 67;
  public static final int STYLEABLE_20_INDEX_10 = 10;
  public static final int STYLEABLE_29_INDEX_8 = 8;
  public static final int STYLEABLE_34_INDEX_9 = 9;
  /**
   * STYLEABLE_77 has ten entries, all covered by INDEX_0 to INDEX_9. Its positions 0 to 3 hold
   * 16843191 to 16843194, which STYLEABLE_74 keeps at positions 1 to 4. So STYLEABLE_77_INDEX_0
   * (value 0) and STYLEABLE_74_INDEX_1 (value 1) both name 16843191.
   */
  public static final int STYLEABLE_77_INDEX_0 = 0;
  public static final int STYLEABLE_88_INDEX_1 = 1;
  public static final int STYLEABLE_129_INDEX_6 = 6;
  public static final int STYLEABLE_132_INDEX_14 = 14;
  public static final int STYLEABLE_132_INDEX_68 = 68;
  public static final int STYLEABLE_20_INDEX_11 = 11;
  public static final int STYLEABLE_29_INDEX_9 = 9;
  public static final int STYLEABLE_34_INDEX_10 = 10;
  public static final int STYLEABLE_77_INDEX_1 = 1;
  public static final int STYLEABLE_88_INDEX_2 = 2;
  /**
   * STYLEABLE_118 has 25 entries. Constants here name position 0 and positions 2 to 24, so
   * position 1 (16842788) has no constant. INDEX_24 selects the last entry, 2130969881.
   */
  public static final int STYLEABLE_118_INDEX_0 = 0;
  public static final int STYLEABLE_129_INDEX_7 = 7;
  public static final int STYLEABLE_132_INDEX_15 = 15;
  public static final int STYLEABLE_132_INDEX_69 = 69;
  public static final int STYLEABLE_20_INDEX_12 = 12;
  public static final int STYLEABLE_29_INDEX_10 = 10;
  public static final int STYLEABLE_34_INDEX_11 = 11;
  public static final int STYLEABLE_77_INDEX_2 = 2;
  public static final int STYLEABLE_88_INDEX_3 = 3;
  public static final int STYLEABLE_118_INDEX_2 = 2;
  public static final int STYLEABLE_129_INDEX_8 = 8;
  public static final int STYLEABLE_132_INDEX_16 = 16;
  public static final int STYLEABLE_132_INDEX_70 = 70;
  public static final int STYLEABLE_20_INDEX_13 = 13;
  public static final int STYLEABLE_29_INDEX_11 = 11;
  public static final int STYLEABLE_34_INDEX_12 = 12;
  public static final int STYLEABLE_77_INDEX_3 = 3;
  public static final int STYLEABLE_88_INDEX_4 = 4;
  public static final int STYLEABLE_118_INDEX_3 = 3;
  public static final int STYLEABLE_129_INDEX_9 = 9;
  public static final int STYLEABLE_132_INDEX_17 = 17;
  public static final int STYLEABLE_132_INDEX_71 = 71;
  public static final int STYLEABLE_20_INDEX_14 = 14;
  public static final int STYLEABLE_29_INDEX_12 = 12;
  public static final int STYLEABLE_34_INDEX_13 = 13;
  public static final int STYLEABLE_77_INDEX_4 = 4;
  public static final int STYLEABLE_118_INDEX_4 = 4;
  public static final int STYLEABLE_129_INDEX_10 = 10;
  public static final int STYLEABLE_132_INDEX_18 = 18;
  public static final int STYLEABLE_20_INDEX_15 = 15;
  public static final int STYLEABLE_29_INDEX_13 = 13;
  public static final int STYLEABLE_34_INDEX_14 = 14;
  public static final int STYLEABLE_77_INDEX_5 = 5;
  public static final int STYLEABLE_118_INDEX_5 = 5;
  public static final int STYLEABLE_129_INDEX_11 = 11;
  public static final int STYLEABLE_132_INDEX_19 = 19;
  /**
   * STYLEABLE_133 has three entries, all named by INDEX_0 to INDEX_2. Its first entry, 16842804,
   * also opens STYLEABLE_17, 18, 29, 86, 113, 114 and 135, each time at position 0.
   */
  public static final int STYLEABLE_133_INDEX_0 = 0;
  public static final int STYLEABLE_20_INDEX_16 = 16;
  public static final int STYLEABLE_29_INDEX_14 = 14;
  public static final int STYLEABLE_34_INDEX_15 = 15;
  public static final int STYLEABLE_77_INDEX_6 = 6;
  public static final int STYLEABLE_118_INDEX_6 = 6;
  public static final int STYLEABLE_129_INDEX_12 = 12;
  public static final int STYLEABLE_132_INDEX_20 = 20;
  public static final int STYLEABLE_133_INDEX_1 = 1;
  public static final int STYLEABLE_20_INDEX_17 = 17;
  public static final int STYLEABLE_29_INDEX_15 = 15;
  public static final int STYLEABLE_34_INDEX_16 = 16;
  public static final int STYLEABLE_77_INDEX_7 = 7;
  public static final int STYLEABLE_118_INDEX_7 = 7;
  public static final int STYLEABLE_129_INDEX_13 = 13;
  public static final int STYLEABLE_132_INDEX_21 = 21;
  public static final int STYLEABLE_133_INDEX_2 = 2;
  public static final int STYLEABLE_20_INDEX_18 = 18;
  public static final int STYLEABLE_29_INDEX_16 = 16;
  public static final int STYLEABLE_34_INDEX_17 = 17;
  public static final int STYLEABLE_77_INDEX_8 = 8;
  public static final int STYLEABLE_118_INDEX_8 = 8;
  public static final int STYLEABLE_129_INDEX_14 = 14;
  public static final int STYLEABLE_132_INDEX_22 = 22;
  public static final int STYLEABLE_20_INDEX_19 = 19;
  public static final int STYLEABLE_29_INDEX_17 = 17;
  public static final int STYLEABLE_34_INDEX_18 = 18;
  public static final int STYLEABLE_77_INDEX_9 = 9;
  public static final int STYLEABLE_118_INDEX_9 = 9;
  public static final int STYLEABLE_129_INDEX_15 = 15;
  public static final int STYLEABLE_132_INDEX_23 = 23;
  public static final int STYLEABLE_20_INDEX_20 = 20;
  public static final int STYLEABLE_29_INDEX_18 = 18;
  public static final int STYLEABLE_34_INDEX_19 = 19;
  /**
   * STYLEABLE_73 has six entries, and INDEX_0 to INDEX_5 cover them. Positions 0 and 1 hold
   * 16843296 and 16843916, and positions 2 to 5 hold the run 2130969669 to 2130969672.
   */
  public static final int STYLEABLE_73_INDEX_0 = 0;
  public static final int STYLEABLE_118_INDEX_10 = 10;
  public static final int STYLEABLE_129_INDEX_16 = 16;
  public static final int STYLEABLE_132_INDEX_24 = 24;
  /**
   * STYLEABLE_135 has eight entries, all named by INDEX_0 to INDEX_7. INDEX_7 selects 2130968655,
   * the one entry larger than 16843087, which comes after seven smaller ids.
   */
  public static final int STYLEABLE_135_INDEX_0 = 0;
  public static final int STYLEABLE_20_INDEX_21 = 21;
  public static final int STYLEABLE_29_INDEX_19 = 19;
  public static final int STYLEABLE_34_INDEX_20 = 20;
  public static final int STYLEABLE_73_INDEX_1 = 1;
  /**
   * STYLEABLE_78 has 13 entries. Its constants name positions 0 to 7, 11 and 12, which leaves
   * positions 8, 9 and 10 (2130969632, 2130969640 and 2130969700) without a name. INDEX_11 selects
   * 2130969709, and INDEX_12 selects the last entry, 2130969710.
   */
  public static final int STYLEABLE_78_INDEX_0 = 0;
  public static final int STYLEABLE_118_INDEX_11 = 11;
  public static final int STYLEABLE_129_INDEX_17 = 17;
  public static final int STYLEABLE_132_INDEX_25 = 25;
  public static final int STYLEABLE_135_INDEX_1 = 1;
  public static final int STYLEABLE_29_INDEX_20 = 20;
  public static final int STYLEABLE_34_INDEX_21 = 21;
  public static final int STYLEABLE_73_INDEX_2 = 2;
  public static final int STYLEABLE_78_INDEX_1 = 1;
  public static final int STYLEABLE_118_INDEX_12 = 12;
  public static final int STYLEABLE_129_INDEX_18 = 18;
  public static final int STYLEABLE_132_INDEX_26 = 26;
  public static final int STYLEABLE_135_INDEX_2 = 2;
  public static final int STYLEABLE_29_INDEX_21 = 21;
  public static final int STYLEABLE_34_INDEX_22 = 22;
  public static final int STYLEABLE_73_INDEX_3 = 3;
  public static final int STYLEABLE_78_INDEX_2 = 2;
  public static final int STYLEABLE_118_INDEX_13 = 13;
  public static final int STYLEABLE_129_INDEX_19 = 19;
  public static final int STYLEABLE_132_INDEX_27 = 27;
  public static final int STYLEABLE_135_INDEX_3 = 3;
  public static final int STYLEABLE_29_INDEX_22 = 22;
  public static final int STYLEABLE_34_INDEX_23 = 23;
  public static final int STYLEABLE_73_INDEX_4 = 4;
  public static final int STYLEABLE_78_INDEX_3 = 3;
  public static final int STYLEABLE_118_INDEX_14 = 14;
  public static final int STYLEABLE_129_INDEX_20 = 20;
  public static final int STYLEABLE_132_INDEX_28 = 28;
  public static final int STYLEABLE_135_INDEX_4 = 4;
  public static final int STYLEABLE_29_INDEX_23 = 23;
  public static final int STYLEABLE_73_INDEX_5 = 5;
  public static final int STYLEABLE_78_INDEX_4 = 4;
  public static final int STYLEABLE_118_INDEX_15 = 15;
  public static final int STYLEABLE_129_INDEX_21 = 21;
  public static final int STYLEABLE_132_INDEX_29 = 29;
  public static final int STYLEABLE_135_INDEX_5 = 5;
  /**
   * STYLEABLE_24's constants cover positions 0 to 21 and 23, and they are declared in two places:
   * 0 to 19 run from here, while 20, 21 and 23 appear near the top. INDEX_3 selects 2130968655.
   * INDEX_9 selects 2130968687 rather than 2130968686, because the array does not contain
   * 2130968686.
   */
  public static final int STYLEABLE_24_INDEX_0 = 0;
  public static final int STYLEABLE_29_INDEX_24 = 24;
  /**
   * STYLEABLE_35 has two entries, 2130969248 and 2130969249, so INDEX_0 and INDEX_1 (the second
   * declared further down) are its only valid positions.
   */
  public static final int STYLEABLE_35_INDEX_0 = 0;
  public static final int STYLEABLE_78_INDEX_5 = 5;
  public static final int STYLEABLE_118_INDEX_16 = 16;
  public static final int STYLEABLE_129_INDEX_22 = 22;
  public static final int STYLEABLE_132_INDEX_30 = 30;
  public static final int STYLEABLE_135_INDEX_6 = 6;
  public static final int STYLEABLE_24_INDEX_1 = 1;
  public static final int STYLEABLE_29_INDEX_25 = 25;
  public static final int STYLEABLE_35_INDEX_1 = 1;
  /**
   * STYLEABLE_74 has 22 entries. Constants here name positions 0 to 16 and 19 to 21, so positions
   * 17 and 18 (2130969632 and 2130969640) have none. INDEX_21 selects the last entry, 2130969859,
   * and INDEX_8 selects 2130968917.
   */
  public static final int STYLEABLE_74_INDEX_0 = 0;
  public static final int STYLEABLE_78_INDEX_6 = 6;
  public static final int STYLEABLE_118_INDEX_17 = 17;
  public static final int STYLEABLE_129_INDEX_23 = 23;
  public static final int STYLEABLE_132_INDEX_31 = 31;
  public static final int STYLEABLE_135_INDEX_7 = 7;
  public static final int STYLEABLE_24_INDEX_2 = 2;
  public static final int STYLEABLE_29_INDEX_26 = 26;
  public static final int STYLEABLE_74_INDEX_1 = 1;
  public static final int STYLEABLE_78_INDEX_7 = 7;
  public static final int STYLEABLE_118_INDEX_18 = 18;
  public static final int STYLEABLE_129_INDEX_24 = 24;
  public static final int STYLEABLE_132_INDEX_32 = 32;
  public static final int STYLEABLE_24_INDEX_3 = 3;
  public static final int STYLEABLE_29_INDEX_27 = 27;
  public static final int STYLEABLE_74_INDEX_2 = 2;
  public static final int STYLEABLE_78_INDEX_11 = 11;
  public static final int STYLEABLE_118_INDEX_19 = 19;
  public static final int STYLEABLE_129_INDEX_25 = 25;
  public static final int STYLEABLE_132_INDEX_33 = 33;
  public static final int STYLEABLE_24_INDEX_4 = 4;
  public static final int STYLEABLE_29_INDEX_28 = 28;
  public static final int STYLEABLE_74_INDEX_3 = 3;
  public static final int STYLEABLE_78_INDEX_12 = 12;
  public static final int STYLEABLE_118_INDEX_20 = 20;
  public static final int STYLEABLE_129_INDEX_26 = 26;
  public static final int STYLEABLE_132_INDEX_34 = 34;
  /**
   * STYLEABLE_11 has nine entries, named by INDEX_0 to INDEX_8. Positions 5 to 7 hold the
   * consecutive ids 2130969321 to 2130969323, so INDEX_6 gives 2130969322.
   */
  public static final int STYLEABLE_11_INDEX_0 = 0;
  public static final int STYLEABLE_24_INDEX_5 = 5;
  public static final int STYLEABLE_29_INDEX_29 = 29;
  public static final int STYLEABLE_74_INDEX_4 = 4;
  public static final int STYLEABLE_118_INDEX_21 = 21;
  public static final int STYLEABLE_132_INDEX_35 = 35;
  public static final int STYLEABLE_11_INDEX_1 = 1;
  public static final int STYLEABLE_24_INDEX_6 = 6;
  public static final int STYLEABLE_29_INDEX_30 = 30;
  public static final int STYLEABLE_74_INDEX_5 = 5;
  /**
   * STYLEABLE_79 has 11 entries. Its constants name positions 0 to 4 and 6 to 10, and position 5
   * (2130968729) has none. INDEX_10 selects the last entry, 2130969913, which is also the single
   * entry of STYLEABLE_127 and position 1 of STYLEABLE_82.
   */
  public static final int STYLEABLE_79_INDEX_0 = 0;
  public static final int STYLEABLE_118_INDEX_22 = 22;
  /**
   * STYLEABLE_130 has 16 entries. Constants here name positions 0 to 10, 12 and 14, so positions
   * 11, 13 and 15 have none. Position 10 holds 16843692, position 12 holds 2130969125 and position
   * 14 holds 2130969767.
   */
  public static final int STYLEABLE_130_INDEX_0 = 0;
  public static final int STYLEABLE_132_INDEX_36 = 36;
  public static final int STYLEABLE_11_INDEX_2 = 2;
  public static final int STYLEABLE_24_INDEX_7 = 7;
  public static final int STYLEABLE_29_INDEX_31 = 31;
  public static final int STYLEABLE_74_INDEX_6 = 6;
  public static final int STYLEABLE_79_INDEX_1 = 1;
  /**
   * STYLEABLE_107 holds the single id 2130969395, the same value STYLEABLE_33 keeps at position 1.
   * This constant is therefore 0, where STYLEABLE_33_INDEX_1 is 1 for that same id.
   */
  public static final int STYLEABLE_107_INDEX_0 = 0;
  public static final int STYLEABLE_118_INDEX_23 = 23;
  public static final int STYLEABLE_130_INDEX_1 = 1;
  public static final int STYLEABLE_132_INDEX_37 = 37;
  public static final int STYLEABLE_11_INDEX_3 = 3;
  public static final int STYLEABLE_24_INDEX_8 = 8;
  public static final int STYLEABLE_29_INDEX_32 = 32;
  public static final int STYLEABLE_74_INDEX_7 = 7;
  public static final int STYLEABLE_79_INDEX_2 = 2;
  public static final int STYLEABLE_118_INDEX_24 = 24;
  public static final int STYLEABLE_130_INDEX_2 = 2;
  public static final int STYLEABLE_132_INDEX_38 = 38;
  public static final int STYLEABLE_11_INDEX_4 = 4;
  public static final int STYLEABLE_24_INDEX_9 = 9;
  public static final int STYLEABLE_29_INDEX_33 = 33;
  public static final int STYLEABLE_74_INDEX_8 = 8;
  public static final int STYLEABLE_79_INDEX_3 = 3;
  /**
   * STYLEABLE_108 has two entries, 2130969429 and 2130969916, named by INDEX_0 and INDEX_1.
   */
  public static final int STYLEABLE_108_INDEX_0 = 0;
  public static final int STYLEABLE_130_INDEX_3 = 3;
  public static final int STYLEABLE_132_INDEX_39 = 39;
  public static final int STYLEABLE_11_INDEX_5 = 5;
  public static final int STYLEABLE_24_INDEX_10 = 10;
  public static final int STYLEABLE_29_INDEX_34 = 34;
  public static final int STYLEABLE_74_INDEX_9 = 9;
  public static final int STYLEABLE_79_INDEX_4 = 4;
  public static final int STYLEABLE_108_INDEX_1 = 1;
  public static final int STYLEABLE_130_INDEX_4 = 4;
  public static final int STYLEABLE_132_INDEX_40 = 40;
  public static final int STYLEABLE_11_INDEX_6 = 6;
  public static final int STYLEABLE_24_INDEX_11 = 11;
  public static final int STYLEABLE_29_INDEX_35 = 35;
  public static final int STYLEABLE_74_INDEX_10 = 10;
  public static final int STYLEABLE_79_INDEX_6 = 6;
  /**
   * STYLEABLE_120 has ten entries, all named by INDEX_0 to INDEX_9. INDEX_8 selects 2130969632 and
   * INDEX_9 selects 2130969640.
   */
  public static final int STYLEABLE_120_INDEX_0 = 0;
  public static final int STYLEABLE_130_INDEX_5 = 5;
  public static final int STYLEABLE_132_INDEX_41 = 41;
  public static final int STYLEABLE_11_INDEX_7 = 7;
  public static final int STYLEABLE_24_INDEX_12 = 12;
  public static final int STYLEABLE_29_INDEX_36 = 36;
  public static final int STYLEABLE_74_INDEX_11 = 11;
  public static final int STYLEABLE_79_INDEX_7 = 7;
  public static final int STYLEABLE_120_INDEX_1 = 1;
  public static final int STYLEABLE_130_INDEX_6 = 6;
  public static final int STYLEABLE_132_INDEX_42 = 42;
  public static final int STYLEABLE_11_INDEX_8 = 8;
  public static final int STYLEABLE_24_INDEX_13 = 13;
  public static final int STYLEABLE_29_INDEX_37 = 37;
  public static final int STYLEABLE_74_INDEX_12 = 12;
  public static final int STYLEABLE_79_INDEX_8 = 8;
  public static final int STYLEABLE_120_INDEX_2 = 2;
  public static final int STYLEABLE_130_INDEX_7 = 7;
  public static final int STYLEABLE_132_INDEX_43 = 43;
  public static final int STYLEABLE_24_INDEX_14 = 14;
  public static final int STYLEABLE_29_INDEX_39 = 39;
  public static final int STYLEABLE_74_INDEX_13 = 13;
  public static final int STYLEABLE_79_INDEX_9 = 9;
  public static final int STYLEABLE_120_INDEX_3 = 3;
  public static final int STYLEABLE_130_INDEX_8 = 8;
  public static final int STYLEABLE_132_INDEX_44 = 44;
  public static final int STYLEABLE_24_INDEX_15 = 15;
  public static final int STYLEABLE_29_INDEX_40 = 40;
  /**
   * STYLEABLE_48 holds 2130968679 and 2130968680, while STYLEABLE_50 holds only 2130968679. So
   * STYLEABLE_48_INDEX_0 and STYLEABLE_50_INDEX_0 name the same id. STYLEABLE_48_INDEX_1 has no
   * counterpart and would run past the end of STYLEABLE_50.
   */
  public static final int STYLEABLE_48_INDEX_0 = 0;
  public static final int STYLEABLE_74_INDEX_14 = 14;
  public static final int STYLEABLE_79_INDEX_10 = 10;
  /**
   * STYLEABLE_112 has one entry, 2130968686, so 0 is its only valid position.
   */
  public static final int STYLEABLE_112_INDEX_0 = 0;
  public static final int STYLEABLE_120_INDEX_4 = 4;
  public static final int STYLEABLE_130_INDEX_9 = 9;
  public static final int STYLEABLE_132_INDEX_45 = 45;
  /**
   * STYLEABLE_13 holds three consecutive ids, 2130969316 to 2130969318, named by INDEX_0 to
   * INDEX_2.
   */
  public static final int STYLEABLE_13_INDEX_0 = 0;
  public static final int STYLEABLE_24_INDEX_16 = 16;
  public static final int STYLEABLE_29_INDEX_41 = 41;
  public static final int STYLEABLE_48_INDEX_1 = 1;
  public static final int STYLEABLE_74_INDEX_15 = 15;
  public static final int STYLEABLE_120_INDEX_5 = 5;
  public static final int STYLEABLE_130_INDEX_10 = 10;
  public static final int STYLEABLE_132_INDEX_46 = 46;
  public static final int STYLEABLE_13_INDEX_1 = 1;
  public static final int STYLEABLE_24_INDEX_17 = 17;
  public static final int STYLEABLE_74_INDEX_16 = 16;
  public static final int STYLEABLE_120_INDEX_6 = 6;
  public static final int STYLEABLE_130_INDEX_12 = 12;
  public static final int STYLEABLE_132_INDEX_47 = 47;
  public static final int STYLEABLE_13_INDEX_2 = 2;
  public static final int STYLEABLE_24_INDEX_18 = 18;
  public static final int STYLEABLE_74_INDEX_19 = 19;
  public static final int STYLEABLE_120_INDEX_7 = 7;
  public static final int STYLEABLE_130_INDEX_14 = 14;
  public static final int STYLEABLE_132_INDEX_48 = 48;
  public static final int STYLEABLE_24_INDEX_19 = 19;
  /**
   * This is position 0 of STYLEABLE_50, whose only entry is 2130968679, the same id STYLEABLE_48
   * holds at position 0.
   */
  public static final int STYLEABLE_50_INDEX_0 = 0;
  public static final int STYLEABLE_74_INDEX_20 = 20;
  /**
   * STYLEABLE_82 holds 2130968729 and 2130969913, and INDEX_0 and INDEX_1 name both.
   */
  public static final int STYLEABLE_82_INDEX_0 = 0;
  /**
   * This completes the constants for STYLEABLE_115: with it, each of positions 0 through 9 has a
   * name.
   */
  public static final int STYLEABLE_115_INDEX_0 = 0;
  public static final int STYLEABLE_120_INDEX_8 = 8;
  public static final int STYLEABLE_132_INDEX_49 = 49;
  /**
   * Each array field is final, which fixes only the reference. Its elements can still be written,
   * and every reader shares the one array object, so a write through any reference would be seen
   * everywhere. STYLEABLE_1 has 29 entries, and no INDEX constant in this class refers to it.
   */
  public static final int[] STYLEABLE_1 = {
    2130968646, 2130968653, 2130968654, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968938, 2130968957, 2130968958, 2130968993, 2130969148, 2130969156, 2130969165, 2130969166, 2130969171, 2130969185, 2130969208, 2130969343, 2130969481, 2130969560, 2130969569, 2130969570, 2130969717, 2130969721, 2130969844, 2130969858
  };
  /**
   * This is a single-entry array. Its one id, 16842931, is also the first entry of STYLEABLE_43,
   * STYLEABLE_68 and STYLEABLE_101, where it likewise sits at position 0.
   */
  public static final int[] STYLEABLE_2 = {
    16842931
  };
  public static final int[] STYLEABLE_3 = {
    16843071
  };
  /**
   * This is a zero-length array with no valid position. Indexing it with any value, including 0,
   * raises ArrayIndexOutOfBoundsException, and a loop over it runs no iterations.
   */
  public static final int[] STYLEABLE_4 = {
  };
  /**
   * Five of STYLEABLE_5's six ids also occur in STYLEABLE_1, but at different positions. For
   * example, 2130969148 is entry 3 here but entry 13 in STYLEABLE_1, so a position taken from one
   * array does not carry over to the other.
   */
  public static final int[] STYLEABLE_5 = {
    2130968646, 2130968653, 2130968795, 2130969148, 2130969721, 2130969858
  };
  public static final int[] STYLEABLE_6 = {
    2130969020, 2130969192
  };
  public static final int[] STYLEABLE_7 = {
    16842994, 2130968722, 2130968725, 2130969332, 2130969333, 2130969477, 2130969655, 2130969673
  };
  /**
   * STYLEABLE_8 and STYLEABLE_123 hold the same six ids in the same order, but they are separate
   * objects. Comparing them with == gives false while java.util.Arrays.equals returns true, and a
   * write to one does not affect the other.
   */
  public static final int[] STYLEABLE_8 = {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };
  public static final int[] STYLEABLE_9 = {
    16842960, 16843161
  };
  public static final int[] STYLEABLE_10 = {
    16843161, 16843849, 16843850, 16843851
  };
  public static final int[] STYLEABLE_11 = {
    16842964, 16843919, 16844096, 2130968993, 2130969021, 2130969321, 2130969322, 2130969323, 2130969707
  };
  public static final int[] STYLEABLE_12 = {
    2130969698, 2130969699, 2130969703, 2130969704
  };
  public static final int[] STYLEABLE_13 = {
    2130969316, 2130969317, 2130969318
  };
  /**
   * Like STYLEABLE_4, this is a zero-length array with no valid position.
   */
  public static final int[] STYLEABLE_14 = {
  };
  public static final int[] STYLEABLE_15 = {
    16843033, 2130969687, 2130969841, 2130969842
  };
  public static final int[] STYLEABLE_16 = {
    16843074, 2130969834, 2130969835, 2130969836
  };
  public static final int[] STYLEABLE_17 = {
    16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
  };
  public static final int[] STYLEABLE_18 = {
    16842804, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968974, 2130968975, 2130968976, 2130968977, 2130968979, 2130968980, 2130968981, 2130968982, 2130968997, 2130969053, 2130969125, 2130969134, 2130969236, 2130969325, 2130969767, 2130969816
  };
  public static final int[] STYLEABLE_19 = {
    16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968616, 2130968617, 2130968618, 2130968619, 2130968637, 2130968692, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968727, 2130968728, 2130968744, 2130968755, 2130968808, 2130968809, 2130968810, 2130968812, 2130968813, 2130968814, 2130968815, 2130968840, 2130968842, 2130968864, 2130968908, 2130968954, 2130968955, 2130968956, 2130968963, 2130968968, 2130968986, 2130968987, 2130968990, 2130968991, 2130968992, 2130969165, 2130969183, 2130969328, 2130969329, 2130969330, 2130969331, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969506, 2130969507, 2130969508, 2130969559, 2130969561, 2130969596, 2130969598, 2130969599, 2130969600, 2130969626, 2130969627, 2130969628, 2130969629, 2130969683, 2130969684, 2130969731, 2130969790, 2130969792, 2130969793, 2130969794, 2130969796, 2130969797, 2130969798, 2130969799, 2130969805, 2130969806, 2130969861, 2130969862, 2130969864, 2130969865, 2130969920, 2130969948, 2130969949, 2130969950, 2130969951, 2130969952, 2130969953, 2130969954, 2130969955, 2130969956, 2130969957
  };
  public static final int[] STYLEABLE_20 = {
    2130968647, 2130968657, 2130968658, 2130968659, 2130968660, 2130968661, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130969167, 2130969168, 2130969415, 2130969487, 2130969489, 2130969918, 2130969919
  };
  public static final int[] STYLEABLE_21 = {
    16843065, 2130969153, 2130969186, 2130969428, 2130969645, 2130969647, 2130969874, 2130969877, 2130969882
  };
  public static final int[] STYLEABLE_22 = {
    2130968615, 2130968655, 2130968993, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969157, 2130969424, 2130969480, 2130969499, 2130969501, 2130969502, 2130969606
  };
  public static final int[] STYLEABLE_23 = {
    16843072, 2130968884, 2130969202
  };
  /**
   * Inserting or removing an entry before position i moves the id that STYLEABLE_24_INDEX_i
   * selects, so every named position after that point would have to shift by one. Appending at the
   * end leaves all existing constants valid. The same holds for every array that has INDEX
   * constants.
   */
  public static final int[] STYLEABLE_24 = {
    16843039, 16843040, 16843840, 2130968655, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968687, 2130968688, 2130968689, 2130968690, 2130969141, 2130969364, 2130969365, 2130969366, 2130969499, 2130969501, 2130969502, 2130969505, 2130969632, 2130969640, 2130969644
  };
  public static final int[] STYLEABLE_25 = {
    2130968622
  };
  public static final int[] STYLEABLE_26 = {
    2130969595, 2130969643
  };
  public static final int[] STYLEABLE_27 = {
    16843071, 16843072, 2130968731, 2130968732, 2130968733, 2130968735, 2130968736, 2130968737, 2130968899, 2130968900, 2130968902, 2130968903, 2130968905
  };
  public static final int[] STYLEABLE_28 = {
    16843016, 2130968741, 2130968742, 2130968743
  };
  /**
   * Forty of STYLEABLE_29's 42 positions have a constant, which puts it second only to
   * STYLEABLE_132 in named positions.
   */
  public static final int[] STYLEABLE_29 = {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968747, 2130968748, 2130968752, 2130968753, 2130968756, 2130968757, 2130968758, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968771, 2130968772, 2130968773, 2130968775, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130969009, 2130969154, 2130969172, 2130969176, 2130969610, 2130969632, 2130969640, 2130969652, 2130969807, 2130969817
  };
  public static final int[] STYLEABLE_30 = {
    2130968746, 2130968767, 2130968768, 2130968769, 2130969630, 2130969674, 2130969675
  };
  public static final int[] STYLEABLE_31 = {
    2130969187, 2130969189, 2130969191
  };
  public static final int[] STYLEABLE_32 = {
    2130968784, 2130968787
  };
  public static final int[] STYLEABLE_33 = {
    2130968785, 2130969395, 2130969631
  };
  /**
   * STYLEABLE_34 has 24 entries, and INDEX_0 to INDEX_23 name all of them. INDEX_18 selects
   * 2130969844, which STYLEABLE_1 holds at position 27.
   */
  public static final int[] STYLEABLE_34 = {
    2130968799, 2130968800, 2130968801, 2130968906, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969038, 2130969136, 2130969419, 2130969615, 2130969617, 2130969708, 2130969844, 2130969846, 2130969847, 2130969854, 2130969857, 2130969860
  };
  public static final int[] STYLEABLE_35 = {
    2130969248, 2130969249
  };
  public static final int[] STYLEABLE_36 = {
    16843173, 16843551, 16844359, 2130968623, 2130969232
  };
  public static final int[] STYLEABLE_37 = {
    16843015, 2130968719, 2130968729, 2130968730
  };
  public static final int[] STYLEABLE_38 = {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968676, 2130968677, 2130968678, 2130968740, 2130968888, 2130968889, 2130968973, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969294, 2130969295, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969471, 2130969472, 2130969514, 2130969546, 2130969886, 2130969888, 2130969921
  };
  public static final int[] STYLEABLE_39 = {
    16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968676, 2130968677, 2130968678, 2130968740, 2130968885, 2130968888, 2130968889, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969239, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969294, 2130969295, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969313
  };
  public static final int[] STYLEABLE_40 = {
    2130968891, 2130969551
  };
  /**
   * STYLEABLE_41 has the same first 13 ids as STYLEABLE_38, then inserts 16843189 and 16843190. It
   * also adds 2130968953 and does not end with 2130969921. From position 13 onward, a shared id
   * sits at a different position in each of the two arrays.
   */
  public static final int[] STYLEABLE_41 = {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968676, 2130968677, 2130968678, 2130968740, 2130968888, 2130968889, 2130968953, 2130968973, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969294, 2130969295, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969471, 2130969472, 2130969514, 2130969546, 2130969886, 2130969888
  };
  public static final int[] STYLEABLE_42 = {
    2130969231, 2130969706
  };
  public static final int[] STYLEABLE_43 = {
    16842931, 2130969243, 2130969244, 2130969245, 2130969293, 2130969307, 2130969308
  };
  public static final int[] STYLEABLE_44 = {
    2130968636, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968939, 2130968940
  };
  public static final int[] STYLEABLE_45 = {
    2130968634, 2130968635, 2130968673, 2130968807, 2130968978, 2130969140, 2130969682, 2130969819
  };
  public static final int[] STYLEABLE_46 = {
    2130968993
  };
  public static final int[] STYLEABLE_47 = {
    2130968798, 2130968993, 2130969031, 2130969032, 2130969154, 2130969652, 2130969665
  };
  public static final int[] STYLEABLE_48 = {
    2130968679, 2130968680
  };
  public static final int[] STYLEABLE_49 = {
    16842766, 2130968655, 2130968656, 2130968691, 2130968993, 2130969009, 2130969046, 2130969047, 2130969154, 2130969169, 2130969417, 2130969568, 2130969610, 2130969632, 2130969640, 2130969652, 2130969911
  };
  public static final int[] STYLEABLE_50 = {
    2130968679
  };
  public static final int[] STYLEABLE_51 = {
    2130969219, 2130969326
  };
  public static final int[] STYLEABLE_52 = {
    2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132
  };
  public static final int[] STYLEABLE_53 = {
    16844082, 16844083, 16844095, 16844143, 16844144, 2130969124, 2130969133, 2130969134, 2130969135, 2130969893
  };
  public static final int[] STYLEABLE_54 = {
    16843017, 16843264, 2130969138
  };
  public static final int[] STYLEABLE_55 = {
    16842755, 16842960, 16842961
  };
  public static final int[] STYLEABLE_56 = {
    16842755, 16842961
  };
  public static final int[] STYLEABLE_57 = {
    16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
  };
  public static final int[] STYLEABLE_58 = {
    16843173, 16844052
  };
  public static final int[] STYLEABLE_59 = {
    2130968625, 2130968712, 2130968907, 2130968929, 2130969497, 2130969611, 2130969612, 2130969613, 2130969923
  };
  public static final int[] STYLEABLE_60 = {
    2130969364, 2130969365, 2130969366, 2130969499, 2130969501, 2130969502, 2130969505
  };
  public static final int[] STYLEABLE_61 = {
    16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968931, 2130969139, 2130969471, 2130969473, 2130969886, 2130969888
  };
  /**
   * STYLEABLE_62 and STYLEABLE_64 share their first 16 ids and differ only at the end.
   * STYLEABLE_62 continues with 2130969925 to 2130969928, and STYLEABLE_64 continues with
   * 2130969924 to 2130969927. So 2130969925 is at position 16 in STYLEABLE_62 but at position 17
   * in STYLEABLE_64.
   */
  public static final int[] STYLEABLE_62 = {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968931, 2130969139, 2130969471, 2130969473, 2130969886, 2130969888, 2130969925, 2130969926, 2130969927, 2130969928
  };
  public static final int[] STYLEABLE_63 = {
    2130968931, 2130968973, 2130969139, 2130969229, 2130969473, 2130969514, 2130969516, 2130969517, 2130969518, 2130969519, 2130969676, 2130969886
  };
  public static final int[] STYLEABLE_64 = {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968931, 2130969139, 2130969471, 2130969473, 2130969886, 2130969888, 2130969924, 2130969925, 2130969926, 2130969927
  };
  public static final int[] STYLEABLE_65 = {
    2130969139, 2130969473, 2130969474, 2130969475, 2130969490, 2130969492, 2130969493, 2130969890, 2130969891, 2130969892
  };
  public static final int[] STYLEABLE_66 = {
    16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968676, 2130968677, 2130968678, 2130968740, 2130968888, 2130968889, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969294, 2130969295, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969416, 2130969421, 2130969427, 2130969431
  };
  public static final int[] STYLEABLE_67 = {
    16842927, 16842948, 16843046, 16843047, 16843048, 2130968958, 2130968966, 2130969422, 2130969651
  };
  public static final int[] STYLEABLE_68 = {
    16842931, 16842996, 16842997, 16843137
  };
  public static final int[] STYLEABLE_69 = {
    2130969184, 2130969188
  };
  public static final int[] STYLEABLE_70 = {
    16843436, 16843437
  };
  public static final int[] STYLEABLE_71 = {
    2130968648, 2130968649, 2130968650, 2130968651
  };
  public static final int[] STYLEABLE_72 = {
    2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372
  };
  public static final int[] STYLEABLE_73 = {
    16843296, 16843916, 2130969669, 2130969670, 2130969671, 2130969672
  };
  public static final int[] STYLEABLE_74 = {
    16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968655, 2130968656, 2130968917, 2130968993, 2130969171, 2130969173, 2130969174, 2130969175, 2130969177, 2130969178, 2130969610, 2130969632, 2130969640, 2130969709, 2130969710, 2130969859
  };
  public static final int[] STYLEABLE_75 = {
    16842766, 2130968745, 2130969630, 2130969675
  };
  public static final int[] STYLEABLE_76 = {
    16843277, 2130968941, 2130968942, 2130968943, 2130968944, 2130969486, 2130969597, 2130969962, 2130969963, 2130969964
  };
  public static final int[] STYLEABLE_77 = {
    16843191, 16843192, 16843193, 16843194, 2130969200, 2130969212, 2130969213, 2130969220, 2130969221, 2130969225
  };
  public static final int[] STYLEABLE_78 = {
    16843237, 2130968734, 2130968747, 2130968749, 2130968750, 2130968751, 2130968752, 2130969610, 2130969632, 2130969640, 2130969700, 2130969709, 2130969710
  };
  public static final int[] STYLEABLE_79 = {
    16843015, 2130968719, 2130968721, 2130968723, 2130968724, 2130968729, 2130968739, 2130968754, 2130969010, 2130969017, 2130969913
  };
  public static final int[] STYLEABLE_80 = {
    2130969701, 2130969702
  };
  public static final int[] STYLEABLE_81 = {
    2130968959, 2130968964, 2130968965, 2130968967, 2130969237
  };
  public static final int[] STYLEABLE_82 = {
    2130968729, 2130969913
  };
  public static final int[] STYLEABLE_83 = {
    2130969632, 2130969640
  };
  public static final int[] STYLEABLE_84 = {
    2130969822, 2130969823, 2130969824, 2130969878, 2130969879, 2130969880
  };
  /**
   * STYLEABLE_85 and STYLEABLE_86 differ only at position 0 (16843958 here, 16842804 there).
   * INDEX_1 and INDEX_2 of either array therefore select the same ids, 16844159 and 2130969325.
   */
  public static final int[] STYLEABLE_85 = {
    16843958, 16844159, 2130969325
  };
  public static final int[] STYLEABLE_86 = {
    16842804, 16844159, 2130969325
  };
  public static final int[] STYLEABLE_87 = {
    2130968786, 2130969230
  };
  public static final int[] STYLEABLE_88 = {
    2130969344, 2130969346, 2130969480, 2130969718, 2130969845
  };
  public static final int[] STYLEABLE_89 = {
    16842766, 16842960, 16843156, 16843230, 16843231, 16843232
  };
  public static final int[] STYLEABLE_90 = {
    16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968624, 2130968892, 2130969177, 2130969178, 2130969488, 2130969646, 2130969867
  };
  public static final int[] STYLEABLE_91 = {
    16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969567, 2130969711
  };
  public static final int[] STYLEABLE_92 = {
    2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437
  };
  public static final int[] STYLEABLE_93 = {
    2130968628, 2130968973, 2130969470, 2130969472, 2130969514, 2130969886
  };
  public static final int[] STYLEABLE_94 = {
    2130969491, 2130969494
  };
  public static final int[] STYLEABLE_95 = {
    2130968632, 2130968930, 2130969239, 2130969439, 2130969471, 2130969653
  };
  public static final int[] STYLEABLE_96 = {
    2130968945, 2130969240
  };
  public static final int[] STYLEABLE_97 = {
    2130969763, 2130969764, 2130969765
  };
  public static final int[] STYLEABLE_98 = {
    16843093, 16843097, 16843173, 2130969363, 2130969632
  };
  public static final int[] STYLEABLE_99 = {
    2130968655, 2130968993, 2130969198, 2130969199, 2130969204, 2130969205, 2130969209, 2130969210, 2130969211, 2130969223, 2130969224, 2130969225, 2130969235, 2130969423
  };
  public static final int[] STYLEABLE_100 = {
    2130969147, 2130969207, 2130969425, 2130969499, 2130969505
  };
  public static final int[] STYLEABLE_101 = {
    16842931, 16842964, 16842973, 16843039, 2130968694, 2130968964, 2130968965, 2130968984, 2130968993, 2130969147, 2130969199, 2130969201, 2130969203, 2130969204, 2130969205, 2130969206, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969222, 2130969225, 2130969226, 2130969423, 2130969632, 2130969640, 2130969712, 2130969713, 2130969714, 2130969715, 2130969868
  };
  public static final int[] STYLEABLE_102 = {
    2130968783, 2130969762
  };
  public static final int[] STYLEABLE_103 = {
    2130968969, 2130968971, 2130968972, 2130969324, 2130969412, 2130969420, 2130969476, 2130969484, 2130969495, 2130969869, 2130969870, 2130969871
  };
  public static final int[] STYLEABLE_104 = {
    16843126, 16843465, 2130969496
  };
  public static final int[] STYLEABLE_105 = {
    2130969697
  };
  public static final int[] STYLEABLE_106 = {
    16842972, 16843551, 2130969281, 2130969471, 2130969921
  };
  public static final int[] STYLEABLE_107 = {
    2130969395
  };
  public static final int[] STYLEABLE_108 = {
    2130969429, 2130969916
  };
  public static final int[] STYLEABLE_109 = {
    2130969498, 2130969504
  };
  public static final int[] STYLEABLE_110 = {
    16842948, 16842987, 16842993, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969241, 2130969609, 2130969681, 2130969688
  };
  public static final int[] STYLEABLE_111 = {
    2130969193
  };
  public static final int[] STYLEABLE_112 = {
    2130968686
  };
  public static final int[] STYLEABLE_113 = {
    16842804, 16843087, 16843088, 2130968946, 2130968948, 2130968993, 2130969137, 2130969155, 2130969480, 2130969709, 2130969710, 2130969843
  };
  public static final int[] STYLEABLE_114 = {
    16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968626, 2130968627, 2130968638, 2130968788, 2130968883, 2130968947, 2130969142, 2130969147, 2130969155, 2130969180, 2130969238, 2130969593, 2130969594, 2130969623, 2130969624, 2130969625, 2130969716, 2130969725, 2130969912, 2130969922
  };
  /**
   * STYLEABLE_115's ids span 2130968912 to 2130968922 except for 2130968917, which STYLEABLE_74
   * holds at position 8. Because of that gap, positions 5 to 9 are one less than their id minus
   * 2130968912: for 2130968918, the difference is 6 and the position is 5.
   */
  public static final int[] STYLEABLE_115 = {
    2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922
  };
  public static final int[] STYLEABLE_116 = {
    2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130969632, 2130969640, 2130969709, 2130969710
  };
  public static final int[] STYLEABLE_117 = {
    16843039, 16843040, 16843840, 2130968655, 2130968681, 2130968911, 2130969632, 2130969640
  };
  public static final int[] STYLEABLE_118 = {
    16842766, 16842788, 16843078, 16843486, 16843487, 2130969145, 2130969146, 2130969233, 2130969234, 2130969430, 2130969820, 2130969821, 2130969825, 2130969826, 2130969827, 2130969831, 2130969832, 2130969833, 2130969837, 2130969838, 2130969839, 2130969874, 2130969875, 2130969876, 2130969881
  };
  public static final int[] STYLEABLE_119 = {
    2130969678, 2130969679, 2130969680
  };
  public static final int[] STYLEABLE_120 = {
    16843039, 2130968610, 2130968629, 2130968652, 2130968655, 2130968656, 2130968993, 2130969413, 2130969632, 2130969640
  };
  public static final int[] STYLEABLE_121 = {
    16842930, 16843126, 16843131, 16843362, 2130969560
  };
  public static final int[] STYLEABLE_122 = {
    16842960, 2130968890
  };
  /**
   * This array has the same six ids, in the same order, as STYLEABLE_8, but it is a distinct
   * object.
   */
  public static final int[] STYLEABLE_123 = {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };
  public static final int[] STYLEABLE_124 = {
    16843161
  };
  public static final int[] STYLEABLE_125 = {
    2130968949
  };
  public static final int[] STYLEABLE_126 = {
    16843044, 16843045, 16843074, 2130969654, 2130969686, 2130969729, 2130969730, 2130969732, 2130969828, 2130969829, 2130969830, 2130969873, 2130969883, 2130969884
  };
  /**
   * The single entry is 2130969913, the id STYLEABLE_82 holds at position 1 and STYLEABLE_79 at
   * position 10. With only one entry, position 0 is the only valid one here.
   */
  public static final int[] STYLEABLE_127 = {
    2130969913
  };
  public static final int[] STYLEABLE_128 = {
    16842754, 16842994, 16843087
  };
  public static final int[] STYLEABLE_129 = {
    2130969733, 2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751, 2130969752, 2130969753, 2130969754, 2130969756, 2130969757, 2130969759, 2130969760, 2130969761
  };
  public static final int[] STYLEABLE_130 = {
    16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969125, 2130969134, 2130969767, 2130969816
  };
  public static final int[] STYLEABLE_131 = {
    2130969811
  };
  /**
   * STYLEABLE_132 has 72 entries and the most named positions of any array here: every position
   * except 60 and 61 (2130969632 and 2130969640). INDEX_71 selects its last entry, 2130969724, and
   * INDEX_62 selects 2130969690.
   */
  public static final int[] STYLEABLE_132 = {
    16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969018, 2130969019, 2130969022, 2130969149, 2130969150, 2130969151, 2130969152, 2130969160, 2130969161, 2130969163, 2130969164, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969548, 2130969549, 2130969550, 2130969564, 2130969565, 2130969566, 2130969632, 2130969640, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969722, 2130969723, 2130969724
  };
  public static final int[] STYLEABLE_133 = {
    16842804, 2130969007, 2130969008
  };
  public static final int[] STYLEABLE_134 = {
    16842927, 16843072, 2130968720, 2130968796, 2130968797, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130969343, 2130969345, 2130969414, 2130969423, 2130969478, 2130969479, 2130969560, 2130969717, 2130969719, 2130969720, 2130969844, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969855, 2130969856
  };
  public static final int[] STYLEABLE_135 = {
    16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968655
  };
  public static final int[] STYLEABLE_136 = {
    16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840
  };
  public static final int[] STYLEABLE_137 = {
    16842960, 2130968644, 2130968886, 2130968887, 2130968988, 2130969240, 2130969468, 2130969514, 2130969689, 2130969885, 2130969887
  };
  public static final int[] STYLEABLE_138 = {
    2130968890, 2130969602, 2130969603, 2130969604, 2130969605
  };
  public static final int[] STYLEABLE_139 = {
    16842752, 16842970, 2130969500, 2130969503, 2130969818
  };
  public static final int[] STYLEABLE_140 = {
    16842964, 2130968655, 2130968656
  };
  public static final int[] STYLEABLE_141 = {
    16842948
  };
  /**
   * STYLEABLE_142 is the last numbered array, and no INDEX constant in this class refers to it.
   */
  public static final int[] STYLEABLE_142 = {
    16842960, 16842994, 16842995
  };
  /** The badge (tooltip) attributes and their positions. */
  public static final int[] BADGE_ATTRS = com.google.android.material.R.styleable.Tooltip;
  /**
   * Unlike the STYLEABLE_n_INDEX_i constants, the eight BADGE_ positions are copied from fields of
   * the Material library's generated R class, so their values come from that library rather than
   * from literals here. Each is a position inside BADGE_ATTRS, which refers to the library's own
   * Tooltip array object, because assigning an array copies only its reference. Used on a
   * STYLEABLE_n array, one of these positions would select an unrelated id or run past the end.
   */
  public static final int BADGE_TEXT = com.google.android.material.R.styleable.Tooltip_android_text;
  public static final int BADGE_TEXT_APPEARANCE = com.google.android.material.R.styleable.Tooltip_android_textAppearance;
  public static final int BADGE_TEXT_COLOR = com.google.android.material.R.styleable.Tooltip_android_textColor;
  /**
   * Of the eight BADGE_ sources, only Tooltip_backgroundTint has no android_ part in its name.
   * Under the R class naming scheme, that marks an attribute outside the android namespace; the
   * other seven come from android-namespace attributes.
   */
  public static final int BADGE_BACKGROUND_COLOR = com.google.android.material.R.styleable.Tooltip_backgroundTint;
  /**
   * The value is the position the library gives Tooltip_android_padding, a single padding entry.
   * What is read at this position is that one attribute's value; this class makes no horizontal or
   * vertical split.
   */
  public static final int BADGE_HORIZONTAL_PADDING = com.google.android.material.R.styleable.Tooltip_android_padding;
  /**
   * BADGE_MIN_WIDTH and BADGE_MIN_HEIGHT are separate positions in BADGE_ATTRS, and each reads its
   * own attribute, so one cannot stand in for the other.
   */
  public static final int BADGE_MIN_WIDTH = com.google.android.material.R.styleable.Tooltip_android_minWidth;
  public static final int BADGE_MIN_HEIGHT = com.google.android.material.R.styleable.Tooltip_android_minHeight;
  /**
   * This takes the position of Tooltip_android_layout_margin, so the value stored there is that
   * margin attribute; no separate x component is extracted in this class.
   */
  public static final int BADGE_OFFSET_X = com.google.android.material.R.styleable.Tooltip_android_layout_margin;
}
