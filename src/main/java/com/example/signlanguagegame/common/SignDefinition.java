/*
 * Builds the fixed catalogue of signs as package-private static constants, each a SignInfo created
 * once, in textual order, when this class is first initialized. Every entry pairs a code string
 * and a display text with a thumbnail drawable (sign_…) and a full drawable (sign_full_…). 19 of
 * the 92 entries also pass a handshape drawable (sign_handshape_…) through the five-argument
 * constructor; the rest use the four-argument one, which leaves it null. Field names follow
 * SIGN_<code>_<text>, and several entries share a text, so a lookup by text can match more than
 * one sign.
 */
package com.example.signlanguagegame.common;

import android.support.annotation.NonNull;

import com.example.signlanguagegame.R;

// definitions for the sign data set
final class SignDefinition {

    /**
     * Four-argument form: the handshape ID ends up null through the delegating constructor, so
     * getHandshapeImageID() returns null for this sign. The code "1" is a string, not a number,
     * and both drawable names reuse it as their suffix. Keeping the code, the field name and the
     * drawable suffixes in step is a manual convention that nothing here checks.
     */
    @NonNull
    static final SignInfo SIGN_1_人 = new SignInfo("1", "人", R.drawable.sign_1, R.drawable.sign_full_1);
    @NonNull
    static final SignInfo SIGN_2_聾人 = new SignInfo("2", "聾人", R.drawable.sign_2, R.drawable.sign_full_2);
    @NonNull
    static final SignInfo SIGN_3_健聽 = new SignInfo("3", "健聽", R.drawable.sign_3, R.drawable.sign_full_3);
    @NonNull
    static final SignInfo SIGN_4_爸爸 = new SignInfo("4", "爸爸", R.drawable.sign_4, R.drawable.sign_full_4);
    @NonNull
    static final SignInfo SIGN_5_媽媽 = new SignInfo("5", "媽媽", R.drawable.sign_5, R.drawable.sign_full_5);
    @NonNull
    static final SignInfo SIGN_6_屋 = new SignInfo("6", "屋", R.drawable.sign_6, R.drawable.sign_full_6);
    @NonNull
    static final SignInfo SIGN_7_手語 = new SignInfo("7", "手語", R.drawable.sign_7, R.drawable.sign_full_7);
    /**
     * Five-argument form: the int handshape ID is autoboxed to Integer, and SignInfo refuses a
     * boxed 0 through JASError. Generated resource IDs are never 0, so any existing drawable
     * passes. The constructor checks for every entry run together during class initialization,
     * which the first access to any field here triggers, not just an access to this one.
     */
    @NonNull
    static final SignInfo SIGN_8_飲 = new SignInfo("8", "飲", R.drawable.sign_8, R.drawable.sign_full_8, R.drawable.sign_handshape_8);
    @NonNull
    static final SignInfo SIGN_9_水 = new SignInfo("9", "水", R.drawable.sign_9, R.drawable.sign_full_9);
    @NonNull
    static final SignInfo SIGN_10_西瓜 = new SignInfo("10", "西瓜", R.drawable.sign_10, R.drawable.sign_full_10);
    @NonNull
    static final SignInfo SIGN_11_學生 = new SignInfo("11", "學生", R.drawable.sign_11, R.drawable.sign_full_11);
    @NonNull
    static final SignInfo SIGN_12_老師 = new SignInfo("12", "老師", R.drawable.sign_12, R.drawable.sign_full_12);
    @NonNull
    static final SignInfo SIGN_13_嬰兒 = new SignInfo("13", "嬰兒", R.drawable.sign_13, R.drawable.sign_full_13);
    @NonNull
    static final SignInfo SIGN_14_哭 = new SignInfo("14", "哭", R.drawable.sign_14, R.drawable.sign_full_14);
    @NonNull
    static final SignInfo SIGN_15_傷心 = new SignInfo("15", "傷心", R.drawable.sign_15, R.drawable.sign_full_15);
    @NonNull
    static final SignInfo SIGN_16_退步 = new SignInfo("16", "退步", R.drawable.sign_16, R.drawable.sign_full_16, R.drawable.sign_handshape_16);
    @NonNull
    static final SignInfo SIGN_17_風 = new SignInfo("17", "風", R.drawable.sign_17, R.drawable.sign_full_17);
    @NonNull
    static final SignInfo SIGN_18_甜 = new SignInfo("18", "甜", R.drawable.sign_18, R.drawable.sign_full_18);
    @NonNull
    static final SignInfo SIGN_19_增加 = new SignInfo("19", "增加", R.drawable.sign_19, R.drawable.sign_full_19);
    @NonNull
    static final SignInfo SIGN_20_緊張 = new SignInfo("20", "緊張", R.drawable.sign_20, R.drawable.sign_full_20);
    @NonNull
    static final SignInfo SIGN_21_普通 = new SignInfo("21", "普通", R.drawable.sign_21, R.drawable.sign_full_21, R.drawable.sign_handshape_21);
    @NonNull
    static final SignInfo SIGN_22_月亮 = new SignInfo("22", "月亮", R.drawable.sign_22, R.drawable.sign_full_22);
    /**
     * Shares its text with SIGN_22 but has its own code and drawables, so the text alone does not
     * identify a sign. toString still tells them apart ("Sign 22 …" versus "Sign 23 …").
     */
    @NonNull
    static final SignInfo SIGN_23_月亮 = new SignInfo("23", "月亮", R.drawable.sign_23, R.drawable.sign_full_23);
    @NonNull
    static final SignInfo SIGN_24_坐 = new SignInfo("24", "坐", R.drawable.sign_24, R.drawable.sign_full_24);
    @NonNull
    static final SignInfo SIGN_25_沒有 = new SignInfo("25", "沒有", R.drawable.sign_25, R.drawable.sign_full_25);
    @NonNull
    static final SignInfo SIGN_26_紅 = new SignInfo("26", "紅", R.drawable.sign_26, R.drawable.sign_full_26);
    /**
     * Variant entries use a hyphenated code such as "27-1", while the field name and the drawable
     * names use an underscore (sign_27_1). Comparisons must use the hyphenated string, and
     * Integer.parseInt on these codes would throw NumberFormatException.
     */
    @NonNull
    static final SignInfo SIGN_27_咖啡_1 = new SignInfo("27-1", "咖啡", R.drawable.sign_27_1, R.drawable.sign_full_27_1);
    @NonNull
    static final SignInfo SIGN_27_咖啡_2 = new SignInfo("27-2", "咖啡", R.drawable.sign_27_2, R.drawable.sign_full_27_2);
    /**
     * Of the three variants only this one supplies a handshape image, so whether a handshape
     * exists depends on the entry, not on its text.
     */
    @NonNull
    static final SignInfo SIGN_27_咖啡_3 = new SignInfo("27-3", "咖啡", R.drawable.sign_27_3, R.drawable.sign_full_27_3, R.drawable.sign_handshape_27_3);
    @NonNull
    static final SignInfo SIGN_28_綠 = new SignInfo("28", "綠", R.drawable.sign_28, R.drawable.sign_full_28, R.drawable.sign_handshape_28);
    /**
     * Here the first variant has the handshape and the second does not, the reverse of the 27
     * group.
     */
    @NonNull
    static final SignInfo SIGN_29_橙_1 = new SignInfo("29-1", "橙", R.drawable.sign_29_1, R.drawable.sign_full_29_1, R.drawable.sign_handshape_29_1);
    @NonNull
    static final SignInfo SIGN_29_橙_2 = new SignInfo("29-2", "橙", R.drawable.sign_29_2, R.drawable.sign_full_29_2);
    @NonNull
    static final SignInfo SIGN_30_凍 = new SignInfo("30", "凍", R.drawable.sign_30, R.drawable.sign_full_30);
    @NonNull
    static final SignInfo SIGN_31_茶 = new SignInfo("31", "茶", R.drawable.sign_31, R.drawable.sign_full_31);
    @NonNull
    static final SignInfo SIGN_32_牛 = new SignInfo("32", "牛", R.drawable.sign_32, R.drawable.sign_full_32);
    @NonNull
    static final SignInfo SIGN_33_西餐 = new SignInfo("33", "西餐", R.drawable.sign_33, R.drawable.sign_full_33);
    @NonNull
    static final SignInfo SIGN_34_山 = new SignInfo("34", "山", R.drawable.sign_34, R.drawable.sign_full_34);
    @NonNull
    static final SignInfo SIGN_35_熱 = new SignInfo("35", "熱", R.drawable.sign_35, R.drawable.sign_full_35);
    @NonNull
    static final SignInfo SIGN_36_酸 = new SignInfo("36", "酸", R.drawable.sign_36, R.drawable.sign_full_36);
    @NonNull
    static final SignInfo SIGN_37_烹飪 = new SignInfo("37", "烹飪", R.drawable.sign_37, R.drawable.sign_full_37);
    @NonNull
    static final SignInfo SIGN_38_多 = new SignInfo("38", "多", R.drawable.sign_38, R.drawable.sign_full_38);
    @NonNull
    static final SignInfo SIGN_39_月經 = new SignInfo("39", "月經", R.drawable.sign_39, R.drawable.sign_full_39, R.drawable.sign_handshape_39);
    @NonNull
    static final SignInfo SIGN_40_心 = new SignInfo("40", "心", R.drawable.sign_40, R.drawable.sign_full_40);
    @NonNull
    static final SignInfo SIGN_41_電圖 = new SignInfo("41", "電圖", R.drawable.sign_41, R.drawable.sign_full_41);
    @NonNull
    static final SignInfo SIGN_42_呼吸 = new SignInfo("42", "呼吸", R.drawable.sign_42, R.drawable.sign_full_42);
    @NonNull
    static final SignInfo SIGN_43_腸 = new SignInfo("43", "腸", R.drawable.sign_43, R.drawable.sign_full_43);
    @NonNull
    static final SignInfo SIGN_44_胃 = new SignInfo("44", "胃", R.drawable.sign_44, R.drawable.sign_full_44);
    @NonNull
    static final SignInfo SIGN_45_發炎 = new SignInfo("45", "發炎", R.drawable.sign_45, R.drawable.sign_full_45);
    /**
     * Entries 46 and 47 share a text, and each carries its own separate handshape drawable.
     */
    @NonNull
    static final SignInfo SIGN_46_結紮 = new SignInfo("46", "結紮", R.drawable.sign_46, R.drawable.sign_full_46, R.drawable.sign_handshape_46);
    @NonNull
    static final SignInfo SIGN_47_結紮 = new SignInfo("47", "結紮", R.drawable.sign_47, R.drawable.sign_full_47, R.drawable.sign_handshape_47);
    @NonNull
    static final SignInfo SIGN_48_分娩 = new SignInfo("48", "分娩", R.drawable.sign_48, R.drawable.sign_full_48);
    /**
     * Same-text pairs with separate numbered codes recur here and at 54/55, 60/61, 67/68 and
     * 75/76; neither member of these pairs has a handshape image, and each has independent
     * drawables.
     */
    @NonNull
    static final SignInfo SIGN_49_腦 = new SignInfo("49", "腦", R.drawable.sign_49, R.drawable.sign_full_49);
    @NonNull
    static final SignInfo SIGN_50_腦 = new SignInfo("50", "腦", R.drawable.sign_50, R.drawable.sign_full_50);
    @NonNull
    static final SignInfo SIGN_51_手 = new SignInfo("51", "手", R.drawable.sign_51, R.drawable.sign_full_51);
    @NonNull
    static final SignInfo SIGN_52_口 = new SignInfo("52", "口", R.drawable.sign_52, R.drawable.sign_full_52);
    @NonNull
    static final SignInfo SIGN_53_病 = new SignInfo("53", "病", R.drawable.sign_53, R.drawable.sign_full_53);
    @NonNull
    static final SignInfo SIGN_54_蚊 = new SignInfo("54", "蚊", R.drawable.sign_54, R.drawable.sign_full_54);
    @NonNull
    static final SignInfo SIGN_55_蚊 = new SignInfo("55", "蚊", R.drawable.sign_55, R.drawable.sign_full_55);
    @NonNull
    static final SignInfo SIGN_56_發燒 = new SignInfo("56", "發燒", R.drawable.sign_56, R.drawable.sign_full_56);
    @NonNull
    static final SignInfo SIGN_57_神經 = new SignInfo("57", "神經", R.drawable.sign_57, R.drawable.sign_full_57, R.drawable.sign_handshape_57);
    @NonNull
    static final SignInfo SIGN_58_骨折 = new SignInfo("58", "骨折", R.drawable.sign_58, R.drawable.sign_full_58);
    @NonNull
    static final SignInfo SIGN_59_扭傷 = new SignInfo("59", "扭傷", R.drawable.sign_59, R.drawable.sign_full_59, R.drawable.sign_handshape_59);
    @NonNull
    static final SignInfo SIGN_60_抽筋 = new SignInfo("60", "抽筋", R.drawable.sign_60, R.drawable.sign_full_60);
    @NonNull
    static final SignInfo SIGN_61_抽筋 = new SignInfo("61", "抽筋", R.drawable.sign_61, R.drawable.sign_full_61);
    @NonNull
    static final SignInfo SIGN_62_尿 = new SignInfo("62", "尿", R.drawable.sign_62, R.drawable.sign_full_62, R.drawable.sign_handshape_62);
    @NonNull
    static final SignInfo SIGN_63_肝 = new SignInfo("63", "肝", R.drawable.sign_63, R.drawable.sign_full_63);
    @NonNull
    static final SignInfo SIGN_64_乳 = new SignInfo("64", "乳", R.drawable.sign_64, R.drawable.sign_full_64);
    @NonNull
    static final SignInfo SIGN_65_癌 = new SignInfo("65", "癌", R.drawable.sign_65, R.drawable.sign_full_65);
    @NonNull
    static final SignInfo SIGN_66_卵巢 = new SignInfo("66", "卵巢", R.drawable.sign_66, R.drawable.sign_full_66);
    @NonNull
    static final SignInfo SIGN_67_昏迷 = new SignInfo("67", "昏迷", R.drawable.sign_67, R.drawable.sign_full_67);
    @NonNull
    static final SignInfo SIGN_68_昏迷 = new SignInfo("68", "昏迷", R.drawable.sign_68, R.drawable.sign_full_68);
    @NonNull
    static final SignInfo SIGN_69_血 = new SignInfo("69", "血", R.drawable.sign_69, R.drawable.sign_full_69);
    @NonNull
    static final SignInfo SIGN_70_升跌 = new SignInfo("70", "升跌", R.drawable.sign_70, R.drawable.sign_full_70);
    @NonNull
    static final SignInfo SIGN_71_體重 = new SignInfo("71", "體重", R.drawable.sign_71, R.drawable.sign_full_71);
    @NonNull
    static final SignInfo SIGN_72_便秘 = new SignInfo("72", "便秘", R.drawable.sign_72, R.drawable.sign_full_72);
    /**
     * First of two entries with this text; it has no handshape image, unlike SIGN_77.
     */
    @NonNull
    static final SignInfo SIGN_73_醫 = new SignInfo("73", "醫", R.drawable.sign_73, R.drawable.sign_full_73);
    @NonNull
    static final SignInfo SIGN_74_手術 = new SignInfo("74", "手術", R.drawable.sign_74, R.drawable.sign_full_74);
    @NonNull
    static final SignInfo SIGN_75_口罩 = new SignInfo("75", "口罩", R.drawable.sign_75, R.drawable.sign_full_75);
    @NonNull
    static final SignInfo SIGN_76_口罩 = new SignInfo("76", "口罩", R.drawable.sign_76, R.drawable.sign_full_76);
    /**
     * Shares its text with SIGN_73_醫 but, unlike that entry, includes a handshape image. Entries
     * 79 and 80 likewise share a text, and both have one.
     */
    @NonNull
    static final SignInfo SIGN_77_醫 = new SignInfo("77", "醫", R.drawable.sign_77, R.drawable.sign_full_77, R.drawable.sign_handshape_77);
    @NonNull
    static final SignInfo SIGN_78_保險 = new SignInfo("78", "保險", R.drawable.sign_78, R.drawable.sign_full_78, R.drawable.sign_handshape_78);
    @NonNull
    static final SignInfo SIGN_79_護士 = new SignInfo("79", "護士", R.drawable.sign_79, R.drawable.sign_full_79, R.drawable.sign_handshape_79);
    @NonNull
    static final SignInfo SIGN_80_護士 = new SignInfo("80", "護士", R.drawable.sign_80, R.drawable.sign_full_80, R.drawable.sign_handshape_80);
    @NonNull
    static final SignInfo SIGN_81_房 = new SignInfo("81", "房", R.drawable.sign_81, R.drawable.sign_full_81);
    @NonNull
    static final SignInfo SIGN_82_煙 = new SignInfo("82", "煙", R.drawable.sign_82, R.drawable.sign_full_82, R.drawable.sign_handshape_82);
    @NonNull
    static final SignInfo SIGN_83_控制 = new SignInfo("83", "控制", R.drawable.sign_83, R.drawable.sign_full_83);
    @NonNull
    static final SignInfo SIGN_84_剖腹分娩 = new SignInfo("84", "剖腹分娩", R.drawable.sign_84, R.drawable.sign_full_84);
    @NonNull
    static final SignInfo SIGN_85_超聲波 = new SignInfo("85", "超聲波", R.drawable.sign_85, R.drawable.sign_full_85);
    @NonNull
    static final SignInfo SIGN_86_痛 = new SignInfo("86", "痛", R.drawable.sign_86, R.drawable.sign_full_86, R.drawable.sign_handshape_86);
    @NonNull
    static final SignInfo SIGN_87_健康 = new SignInfo("87", "健康", R.drawable.sign_87, R.drawable.sign_full_87);
    @NonNull
    static final SignInfo SIGN_88_送院 = new SignInfo("88", "送院", R.drawable.sign_88, R.drawable.sign_full_88, R.drawable.sign_handshape_88);
    /**
     * Highest numbered code. A sign added after it needs matching sign_ and sign_full_ drawables
     * (plus sign_handshape_ if used), or the R.drawable references will not compile.
     */
    @NonNull
    static final SignInfo SIGN_89_檸檬 = new SignInfo("89", "檸檬", R.drawable.sign_89, R.drawable.sign_full_89);
}
