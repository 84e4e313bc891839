/*
 * Holds fixed, per-difficulty tables of words and hands them out as immutable lists. Each entry
 * pairs a numeric id and a word string with an ordered array of SignInfo constants from
 * SignDefinition, an int array and a reference string. getWordArray is the only entry point: it
 * maps a GameDifficulty to one of three private arrays and copies that array into a Guava
 * ImmutableList, so callers never receive the arrays themselves. The arrays are static final,
 * filled once during class initialization and never reassigned. The same SignInfo constants are
 * reused across entries and across difficulties, so one sign object can back many words.
 */
package com.example.signlanguagegame.common;

import static com.example.signlanguagegame.common.SignDefinition.*;

import android.support.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.jalvabex.jassdk.JASError;

/**
 * Defines information about words and ground truth words.
 *
 */
public final class WordDefinition
{
    /**
     * Returns the words for one difficulty, in the backing array's order, by copying that array
     * with ImmutableList.copyOf on every call. The list holds the same WordInfo references as the
     * array, so it is not a deep copy. It cannot be modified, so a caller that wants to shuffle or
     * filter in place must copy it first. The result is never null, because every branch either
     * returns a copyOf result or throws. Guava's copyOf throws a NullPointerException if any array
     * element is null, so each table entry must be a constructed WordInfo.
     */
    @NonNull
    public static ImmutableList<WordInfo> getWordArray(@NonNull final GameDifficulty difficulty)
    {
        // Checks the argument before the switch runs. A null enum reference reaching the switch
        // statement would otherwise fail there with a NullPointerException from the language
        // itself.
        JASError.whenNull(difficulty);

        // Each case returns at once, so no difficulty can fall through into the next one's table.
        switch (difficulty)
        {
            case GAME_DIFFICULTY_EASY:
                // Easy has 63 entries with ids 1 to 63 in order, so list index i holds id i + 1.
                // For example, index 0 is id 1 and index 62 is id 63.
                return ImmutableList.copyOf(WORD_ARRAY_GAME_DIFFICULTY_EASY);
            case GAME_DIFFICULTY_MEDIUM:
                // Medium has 45 entries, and id 34 does not appear, so index and id drift apart
                // from that point. Index 32 holds id 33, but index 33 holds id 35 and the last
                // index, 44, holds id 46. Code that finds a word by id should search the ids
                // rather than compute an index.
                return ImmutableList.copyOf(WORD_ARRAY_GAME_DIFFICULTY_MEDIUM);
            case GAME_DIFFICULTY_HARD:
                // The hard backing array has no entries, so this returns an empty list. Any caller
                // that picks a random element or reads index 0 must check isEmpty first, or it
                // will get an exception for this difficulty.
                return ImmutableList.copyOf(WORD_ARRAY_GAME_DIFFICULTY_HARD);
            default:
                // Reached only for a GameDifficulty constant that has no case above, for example
                // one added to the enum without a matching table here. The exception carries no
                // message, so the stack trace is the only clue to which difficulty was passed.
                throw new IllegalArgumentException();
        }
    }

    /**
     * Easy table, one WordInfo per word, built with the same five-argument form throughout. Every
     * int-array value here lies in 1 to 6, and each array is ascending and ends at 6. Checked
     * entry by entry, every entry with three or more signs lists only 6, and every two-sign entry
     * lists exactly 5 and 6. Several words share an identical sign sequence: ids 6 and 7 both use
     * SIGN_6_屋, ids 22 and 23 use SIGN_20_緊張, ids 29 and 30 use the same three SIGN_27 parts, and
     * ids 31 to 33 use SIGN_28_綠. A reverse lookup from signs to a word can therefore match more
     * than one entry.
     */
    @NonNull
    private static final WordInfo[] WORD_ARRAY_GAME_DIFFICULTY_EASY =
    {
        new WordInfo(1, "人", new SignInfo[]{SIGN_1_人}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/601"),
        new WordInfo(2, "聾人", new SignInfo[]{SIGN_2_聾人}, new int[]{2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/602"),
        new WordInfo(3, "健聽", new SignInfo[]{SIGN_3_健聽}, new int[]{2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/604"),
        new WordInfo(4, "爸爸", new SignInfo[]{SIGN_4_爸爸}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/605"),
        new WordInfo(5, "媽媽", new SignInfo[]{SIGN_5_媽媽}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/606"),
        new WordInfo(6, "家庭", new SignInfo[]{SIGN_6_屋}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/607"),
        new WordInfo(7, "屋", new SignInfo[]{SIGN_6_屋}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/608"),
        new WordInfo(8, "手語", new SignInfo[]{SIGN_7_手語}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/961"),
        new WordInfo(9, "飲", new SignInfo[]{SIGN_8_飲}, new int[]{4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/831"),
        new WordInfo(10, "水", new SignInfo[]{SIGN_9_水}, new int[]{2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/856"),
        new WordInfo(11, "西瓜", new SignInfo[]{SIGN_10_西瓜}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/862"),
        new WordInfo(12, "學生", new SignInfo[]{SIGN_11_學生}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/945"),
        new WordInfo(13, "老師", new SignInfo[]{SIGN_12_老師}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/944"),
        new WordInfo(14, "嬰兒", new SignInfo[]{SIGN_13_嬰兒}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/616"),
        new WordInfo(15, "哭", new SignInfo[]{SIGN_14_哭}, new int[]{2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1082"),
        new WordInfo(16, "傷心", new SignInfo[]{SIGN_15_傷心}, new int[]{2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1086"),
        new WordInfo(17, "退步", new SignInfo[]{SIGN_16_退步}, new int[]{4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/987"),
        new WordInfo(18, "風", new SignInfo[]{SIGN_17_風}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/934"),
        new WordInfo(19, "糖", new SignInfo[]{SIGN_18_甜}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/842"),
        new WordInfo(20, "甜", new SignInfo[]{SIGN_18_甜}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/841"),
        new WordInfo(21, "增加", new SignInfo[]{SIGN_19_增加}, new int[]{2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1028"),
        new WordInfo(22, "緊張", new SignInfo[]{SIGN_20_緊張}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1092"),
        new WordInfo(23, "焦急", new SignInfo[]{SIGN_20_緊張}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1093"),
        new WordInfo(24, "普通", new SignInfo[]{SIGN_21_普通}, new int[]{4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/966"),
        new WordInfo(25, "月亮", new SignInfo[]{SIGN_22_月亮, SIGN_23_月亮}, new int[]{5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/931"),
        new WordInfo(26, "坐", new SignInfo[]{SIGN_24_坐}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/696"),
        new WordInfo(27, "沒有", new SignInfo[]{SIGN_25_沒有}, new int[]{2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/699"),
        new WordInfo(28, "紅", new SignInfo[]{SIGN_69_血}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/814"),
        new WordInfo(29, "咖啡", new SignInfo[]{SIGN_27_咖啡_1, SIGN_27_咖啡_2, SIGN_27_咖啡_3}, new int[]{6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/824"),
        new WordInfo(30, "啡", new SignInfo[]{SIGN_27_咖啡_1, SIGN_27_咖啡_2, SIGN_27_咖啡_3}, new int[]{6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/823"),
        new WordInfo(31, "青", new SignInfo[]{SIGN_28_綠}, new int[]{4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1240"),
        new WordInfo(32, "綠", new SignInfo[]{SIGN_28_綠}, new int[]{4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/821"),
        new WordInfo(33, "草", new SignInfo[]{SIGN_28_綠}, new int[]{4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/822"),
        new WordInfo(34, "橙", new SignInfo[]{SIGN_29_橙_1, SIGN_29_橙_2}, new int[]{5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/826"),
        new WordInfo(35, "冰", new SignInfo[]{SIGN_30_凍}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/839"),
        new WordInfo(36, "凍", new SignInfo[]{SIGN_30_凍}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/840"),
        new WordInfo(37, "茶", new SignInfo[]{SIGN_31_茶}, new int[]{2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/854"),
        new WordInfo(38, "牛", new SignInfo[]{SIGN_32_牛}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/868"),
        new WordInfo(39, "牛奶", new SignInfo[]{SIGN_32_牛, SIGN_8_飲}, new int[]{5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/889"),
        new WordInfo(40, "凍奶茶", new SignInfo[]{SIGN_30_凍, SIGN_32_牛, SIGN_31_茶}, new int[]{6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1241"),
        new WordInfo(41, "橙汁", new SignInfo[]{SIGN_29_橙_1, SIGN_29_橙_2, SIGN_8_飲}, new int[]{6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1242"),
        new WordInfo(42, "西餐", new SignInfo[]{SIGN_33_西餐}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/836"),
        new WordInfo(43, "餐廳", new SignInfo[]{SIGN_33_西餐, SIGN_6_屋}, new int[]{5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/887"),
        new WordInfo(44, "山", new SignInfo[]{SIGN_34_山}, new int[]{2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/936"),
        new WordInfo(45, "熱", new SignInfo[]{SIGN_45_發炎}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/838"),
        new WordInfo(46, "火", new SignInfo[]{SIGN_45_發炎}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/837"),
        new WordInfo(47, "檸檬", new SignInfo[]{SIGN_36_酸, SIGN_89_檸檬}, new int[]{5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1239"),
        new WordInfo(48, "熱檸水", new SignInfo[]{SIGN_45_發炎, SIGN_36_酸, SIGN_89_檸檬, SIGN_9_水}, new int[]{6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1243"),
        new WordInfo(49, "烹飪", new SignInfo[]{SIGN_37_烹飪}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1244"),
        new WordInfo(50, "廚師", new SignInfo[]{SIGN_37_烹飪, SIGN_12_老師}, new int[]{5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1004"),
        new WordInfo(51, "多", new SignInfo[]{SIGN_38_多}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/681"),
        new WordInfo(52, "凍咖啡", new SignInfo[]{SIGN_30_凍, SIGN_27_咖啡_1, SIGN_27_咖啡_2, SIGN_27_咖啡_3}, new int[]{6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1245"),
        new WordInfo(53, "西瓜汁", new SignInfo[]{SIGN_10_西瓜, SIGN_8_飲}, new int[]{5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1246"),
        new WordInfo(54, "腸", new SignInfo[]{SIGN_43_腸}, new int[]{2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/17"),
        new WordInfo(55, "胃", new SignInfo[]{SIGN_44_胃}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/12"),
        new WordInfo(56, "蚊", new SignInfo[]{SIGN_54_蚊, SIGN_55_蚊}, new int[]{5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1247"),
        new WordInfo(57, "發炎", new SignInfo[]{SIGN_45_發炎}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1248"),
        new WordInfo(58, "病", new SignInfo[]{SIGN_53_病}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1249"),
        new WordInfo(59, "尿", new SignInfo[]{SIGN_62_尿}, new int[]{4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1250"),
        new WordInfo(60, "血", new SignInfo[]{SIGN_69_血}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1251"),
        new WordInfo(61, "保險", new SignInfo[]{SIGN_78_保險}, new int[]{4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1252"),
        new WordInfo(62, "煙", new SignInfo[]{SIGN_82_煙}, new int[]{4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1253"),
        new WordInfo(63, "控制", new SignInfo[]{SIGN_83_控制}, new int[]{1, 2, 3, 4, 5, 6}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1254"),
    };

    /**
     * Medium table, in the same form as the easy one. Every int-array value here lies in 7 to 10,
     * so it does not overlap the easy range of 1 to 6. Each array ascends and ends at 10, and both
     * four-sign entries, ids 35 and 46, list only 10. Many entries are built from sign constants
     * that stand alone as easy words. For example, id 3 chains SIGN_43_腸, SIGN_44_胃 and
     * SIGN_45_發炎, which are the single signs of easy ids 54, 55 and 57. Sign order within each
     * array is kept as written.
     */
    @NonNull
    private static final WordInfo[] WORD_ARRAY_GAME_DIFFICULTY_MEDIUM =
    {
        new WordInfo(1, "心電圖", new SignInfo[]{SIGN_40_心, SIGN_41_電圖}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/233"),
        new WordInfo(2, "呼吸", new SignInfo[]{SIGN_42_呼吸}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/254"),
        new WordInfo(3, "腸胃炎", new SignInfo[]{SIGN_43_腸, SIGN_44_胃, SIGN_45_發炎}, new int[]{8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/144"),
        new WordInfo(4, "結紮", new SignInfo[]{SIGN_46_結紮, SIGN_47_結紮}, new int[]{8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1255"),
        new WordInfo(5, "分娩", new SignInfo[]{SIGN_48_分娩}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/70"),
        new WordInfo(6, "腦炎", new SignInfo[]{SIGN_49_腦, SIGN_50_腦, SIGN_45_發炎}, new int[]{9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/126"),
        new WordInfo(7, "手足口病", new SignInfo[]{SIGN_51_手, SIGN_52_口, SIGN_53_病}, new int[]{9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/128"),
        new WordInfo(8, "登革熱", new SignInfo[]{SIGN_54_蚊, SIGN_55_蚊,  SIGN_56_發燒}, new int[]{9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/141"),
        new WordInfo(9, "神經衰弱", new SignInfo[]{SIGN_57_神經, SIGN_20_緊張}, new int[]{8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/166"),
        new WordInfo(10, "抑鬱症", new SignInfo[]{SIGN_14_哭, SIGN_15_傷心, SIGN_53_病}, new int[]{9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/180"),
        new WordInfo(11, "腦退化症", new SignInfo[]{SIGN_49_腦, SIGN_16_退步, SIGN_53_病}, new int[]{9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/181"),
        new WordInfo(12, "骨折", new SignInfo[]{SIGN_58_骨折}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/200"),
        new WordInfo(13, "扭傷", new SignInfo[]{SIGN_59_扭傷}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/205"),
        new WordInfo(14, "抽筋", new SignInfo[]{SIGN_60_抽筋, SIGN_61_抽筋}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/218"),
        new WordInfo(15, "糖尿病", new SignInfo[]{SIGN_18_甜, SIGN_62_尿, SIGN_53_病}, new int[]{9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/285"),
        new WordInfo(16, "肝炎", new SignInfo[]{SIGN_63_肝, SIGN_45_發炎}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/276"),
        new WordInfo(17, "乳癌", new SignInfo[]{SIGN_64_乳, SIGN_65_癌}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/323"),
        new WordInfo(18, "卵巢癌", new SignInfo[]{SIGN_66_卵巢, SIGN_65_癌}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/332"),
        new WordInfo(19, "昏迷", new SignInfo[]{SIGN_67_昏迷, SIGN_68_昏迷}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/438"),
        new WordInfo(20, "血壓", new SignInfo[]{SIGN_69_血, SIGN_70_升跌}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/443"),
        new WordInfo(21, "體重增加", new SignInfo[]{SIGN_71_體重, SIGN_19_增加}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/452"),
        new WordInfo(22, "便秘", new SignInfo[]{SIGN_72_便秘}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/458"),
        new WordInfo(23, "醫院", new SignInfo[]{SIGN_73_醫, SIGN_6_屋}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/466"),
        new WordInfo(24, "手術", new SignInfo[]{SIGN_74_手術}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/470"),
        new WordInfo(25, "口罩", new SignInfo[]{SIGN_75_口罩, SIGN_76_口罩}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/483"),
        new WordInfo(26, "醫療保險", new SignInfo[]{SIGN_77_醫, SIGN_78_保險}, new int[]{8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/490"),
        new WordInfo(27, "醫生", new SignInfo[]{SIGN_53_病, SIGN_12_老師}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1002"),
        new WordInfo(28, "護士", new SignInfo[]{SIGN_73_醫, SIGN_79_護士, SIGN_80_護士}, new int[]{10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1003"),
        new WordInfo(29, "急症室", new SignInfo[]{SIGN_20_緊張, SIGN_88_送院, SIGN_81_房}, new int[]{9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/510"),
        new WordInfo(30, "普通科診所", new SignInfo[]{SIGN_21_普通, SIGN_53_病, SIGN_6_屋}, new int[]{9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/511"),
        new WordInfo(31, "控煙辦公室", new SignInfo[]{SIGN_82_煙, SIGN_83_控制, SIGN_81_房}, new int[]{9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/1236"),
        new WordInfo(32, "坐月", new SignInfo[]{SIGN_24_坐, SIGN_22_月亮, SIGN_23_月亮}, new int[]{9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/80"),
        new WordInfo(33, "剖腹分娩", new SignInfo[]{SIGN_84_剖腹分娩}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/73"),
        new WordInfo(35, "母嬰健康院", new SignInfo[]{SIGN_5_媽媽, SIGN_13_嬰兒, SIGN_87_健康, SIGN_6_屋}, new int[]{10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/513"),
        new WordInfo(36, "超聲波", new SignInfo[]{SIGN_85_超聲波}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/462"),
        new WordInfo(37, "血癌", new SignInfo[]{SIGN_69_血, SIGN_65_癌}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/312"),
        new WordInfo(38, "胃癌", new SignInfo[]{SIGN_44_胃, SIGN_65_癌}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/324"),
        new WordInfo(39, "肝癌", new SignInfo[]{SIGN_63_肝, SIGN_65_癌}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/325"),
        new WordInfo(40, "病人", new SignInfo[]{SIGN_53_病, SIGN_1_人}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/468"),
        new WordInfo(41, "月經", new SignInfo[]{SIGN_39_月經}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/27"),
        new WordInfo(42, "月經過多", new SignInfo[]{SIGN_39_月經, SIGN_38_多}, new int[]{8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/28"),
        new WordInfo(43, "無月經", new SignInfo[]{SIGN_39_月經, SIGN_25_沒有}, new int[]{8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/29"),
        new WordInfo(44, "經痛", new SignInfo[]{SIGN_39_月經, SIGN_86_痛}, new int[]{8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/30"),
        new WordInfo(45, "病房", new SignInfo[]{SIGN_53_病, SIGN_81_房}, new int[]{7, 8, 9, 10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/467"),
        new WordInfo(46, "青山醫院", new SignInfo[]{SIGN_28_綠, SIGN_34_山, SIGN_73_醫, SIGN_6_屋}, new int[]{10}, "http://sldict.deaf.org.hk/hksd/public/index.php/dict/561"),
    };

    /**
     * The empty initializer gives a non-null array of length 0, which copyOf accepts and turns
     * into an empty list. Any entries added here must use the same five-argument WordInfo form as
     * the other two tables. If a later code path indexes ids from 1, that path must also allow the
     * ids to have gaps.
     */
    @NonNull
    private static final WordInfo[] WORD_ARRAY_GAME_DIFFICULTY_HARD =
    {
    };
}
