/*
 * Fixed int arrays of attribute identifiers, plus int constants giving positions within particular
 * arrays. Every array is in ascending order, so an identifier's position follows from its value,
 * and adding one shifts each later position by one. An index constant only has meaning for the
 * array its name carries: the same identifier often sits at different positions in different sets,
 * and several sets are exact element-for-element copies of another. Most sets have no index
 * constants at all, and a few name only some of their positions.
 */
package resources;

/**
 * Styleable attribute sets; the int constants following a set are indices into that set.
 */
public final class AttrIds
{
    /**
     * 29 identifiers, positions 0 to 28, with no named indices here.
     */
    public static final int[] styleableSet1 = new int[]{2130968658, 2130968665, 2130968666, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130969020, 2130969048, 2130969049, 2130969085, 2130969213, 2130969221, 2130969229, 2130969230, 2130969234, 2130969254, 2130969278, 2130969414, 2130969585, 2130969646, 2130969663, 2130969664, 2130969833, 2130969837, 2130969979, 2130969993};
    /**
     * Its only identifier is also the first entry of styleableSet22 and styleableSet33.
     */
    public static final int[] styleableSet2 = new int[]{16842931};
    /**
     * One identifier at position 0, with no index constant naming it.
     */
    public static final int[] styleableSet3 = new int[]{16843071};
    /**
     * Empty, so its length is 0 and any element access throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleableSet4 = new int[]{};
    /**
     * Five of these six identifiers also occur in styleableSet1 at other positions; for example
     * 2130969213 is position 3 here but 13 in styleableSet1.
     */
    public static final int[] styleableSet5 = new int[]{2130968658, 2130968665, 2130968890, 2130969213, 2130969837, 2130969993};
    public static final int[] styleableSet6 = new int[]{2130969116, 2130969260};
    public static final int[] styleableSet7 = new int[]{16842994, 2130968747, 2130968750, 2130969403, 2130969404, 2130969581, 2130969755, 2130969773};
    /**
     * Equal element for element to styleableSet53, yet a separate array object, so a write into
     * one does not show up in the other.
     */
    public static final int[] styleableSet8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Its second identifier is the only entry of styleableSet54 and the first of styleableSet10,
     * so that value is position 1 here but 0 in both of those.
     */
    public static final int[] styleableSet9 = new int[]{16842960, 16843161};
    public static final int[] styleableSet10 = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] styleableSet11 = new int[]{16843033, 2130969801, 2130969976, 2130969977};
    public static final int[] styleableSet12 = new int[]{16843074, 2130969969, 2130969970, 2130969971};
    public static final int[] styleableSet13 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 22 identifiers; the last four equal the last four of styleableSet58, at positions 18 to 21
     * here against 12 to 15 there.
     */
    public static final int[] styleableSet14 = new int[]{16842804, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655, 2130969064, 2130969065, 2130969066, 2130969067, 2130969069, 2130969070, 2130969071, 2130969072, 2130969089, 2130969151, 2130969189, 2130969199, 2130969307, 2130969396, 2130969888, 2130969943};
    /**
     * The largest array here and it has no index constants, so any position into it has to be
     * counted by hand; inserting an identifier renumbers every entry after it.
     */
    public static final int[] styleableSet15 = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968614, 2130968619, 2130968620, 2130968621, 2130968622, 2130968649, 2130968719, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968752, 2130968753, 2130968828, 2130968839, 2130968903, 2130968904, 2130968905, 2130968907, 2130968908, 2130968909, 2130968910, 2130968935, 2130968937, 2130968959, 2130968990, 2130969039, 2130969044, 2130969045, 2130969054, 2130969059, 2130969076, 2130969077, 2130969081, 2130969082, 2130969084, 2130969229, 2130969248, 2130969399, 2130969400, 2130969401, 2130969402, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969617, 2130969618, 2130969619, 2130969645, 2130969647, 2130969671, 2130969673, 2130969674, 2130969675, 2130969712, 2130969718, 2130969720, 2130969721, 2130969793, 2130969794, 2130969850, 2130969911, 2130969913, 2130969914, 2130969915, 2130969917, 2130969918, 2130969919, 2130969920, 2130969931, 2130969932, 2130969996, 2130969997, 2130969999, 2130970000, 2130970042, 2130970057, 2130970058, 2130970059, 2130970060, 2130970061, 2130970062, 2130970063, 2130970064, 2130970065, 2130970066};
    /**
     * 2130969720 also occurs inside styleableSet15, but here it is position 1.
     */
    public static final int[] styleableSet16 = new int[]{16843534, 2130969720};
    public static final int[] styleableSet17 = new int[]{2130968628};
    /**
     * All six identifiers also occur in styleableSet56 but spread out: 2130969047 is position 3
     * here and 5 there, so styleableSet18Attr3 must not index styleableSet56.
     */
    public static final int[] styleableSet18 = new int[]{16843247, 16843248, 16843249, 2130969047, 2130969843, 2130969844};
    /**
     * Attr0 to Attr5 name every position of this six-entry set, the last being length minus one.
     */
    public static final int styleableSet18Attr0 = 0;
    public static final int styleableSet18Attr1 = 1;
    public static final int styleableSet18Attr2 = 2;
    public static final int styleableSet18Attr3 = 3;
    public static final int styleableSet18Attr4 = 4;
    public static final int styleableSet18Attr5 = 5;
    public static final int[] styleableSet19 = new int[]{16843173, 16843551, 16844359, 2130968629, 2130969303};
    public static final int[] styleableSet20 = new int[]{16843015, 2130968744, 2130968754, 2130968755};
    public static final int[] styleableSet21 = new int[]{2130969302, 2130969820};
    public static final int[] styleableSet22 = new int[]{16842931, 2130969314, 2130969315, 2130969316, 2130969365, 2130969378, 2130969379};
    /**
     * Twelve identifiers, each named by one of the twelve constants that follow.
     */
    public static final int[] styleableSet23 = new int[]{16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130969040, 2130969041, 2130969042, 2130969046, 2130969588, 2130969648};
    /**
     * Values run 0 to 11 in array order; inserting into styleableSet23 means renumbering each
     * constant after the insertion point.
     */
    public static final int styleableSet23Attr0 = 0;
    public static final int styleableSet23Attr1 = 1;
    public static final int styleableSet23Attr2 = 2;
    public static final int styleableSet23Attr3 = 3;
    public static final int styleableSet23Attr4 = 4;
    public static final int styleableSet23Attr5 = 5;
    public static final int styleableSet23Attr6 = 6;
    public static final int styleableSet23Attr7 = 7;
    public static final int styleableSet23Attr8 = 8;
    public static final int styleableSet23Attr9 = 9;
    public static final int styleableSet23Attr10 = 10;
    public static final int styleableSet23Attr11 = 11;
    public static final int[] styleableSet24 = new int[]{2130968642, 2130968643, 2130968684, 2130968902, 2130969068, 2130969206, 2130969792, 2130969954};
    public static final int[] styleableSet25 = new int[]{2130970036};
    /**
     * Names the single entry; the same identifier is also the last of styleableSet35, at
     * styleableSet35Attr4.
     */
    public static final int styleableSet25Attr0 = 0;
    public static final int[] styleableSet26 = new int[]{2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197};
    public static final int[] styleableSet27 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969188, 2130969198, 2130969199, 2130969200, 2130970029};
    /**
     * Three identifiers; the first two recur in styleableSet29 only as its positions 0 and 1 with
     * the middle one dropped, so 16842961 is position 2 here but 1 there.
     */
    public static final int[] styleableSet28 = new int[]{16842755, 16842960, 16842961};
    public static final int[] styleableSet29 = new int[]{16842755, 16842961};
    public static final int[] styleableSet30 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] styleableSet31 = new int[]{16843173, 16844052};
    public static final int[] styleableSet32 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969049, 2130969057, 2130969480, 2130969749};
    public static final int[] styleableSet33 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] styleableSet34 = new int[]{16843436, 16843437};
    /**
     * Its first four identifiers match styleableSet39 in the same order, so indices 0 to 3 agree
     * between the two; only position 4 is extra.
     */
    public static final int[] styleableSet35 = new int[]{16842930, 16843256, 2130969104, 2130969105, 2130970036};
    /**
     * Constants 0 to 4 cover all five positions.
     */
    public static final int styleableSet35Attr0 = 0;
    public static final int styleableSet35Attr1 = 1;
    public static final int styleableSet35Attr2 = 2;
    public static final int styleableSet35Attr3 = 3;
    public static final int styleableSet35Attr4 = 4;
    public static final int[] styleableSet36 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] styleableSet37 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968630, 2130968974, 2130969241, 2130969242, 2130969593, 2130969744, 2130970002};
    public static final int[] styleableSet38 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969661, 2130969827};
    public static final int[] styleableSet39 = new int[]{16842930, 16843256, 2130969104, 2130969105};
    /**
     * Same values as styleableSet35Attr0 to Attr3, and valid for both arrays because they share
     * those four leading entries.
     */
    public static final int styleableSet39Attr0 = 0;
    public static final int styleableSet39Attr1 = 1;
    public static final int styleableSet39Attr2 = 2;
    public static final int styleableSet39Attr3 = 3;
    public static final int[] styleableSet40 = new int[]{16843126, 16843465, 2130969606};
    public static final int[] styleableSet41 = new int[]{2130969811};
    /**
     * 36 identifiers, each named by styleableSet42Attr0 to Attr35, the largest fully indexed set
     * here.
     */
    public static final int[] styleableSet42 = new int[]{16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968625, 2130968627, 2130969033, 2130969037, 2130969090, 2130969092, 2130969204, 2130969234, 2130969239, 2130969267, 2130969299, 2130969309, 2130969602, 2130969632, 2130969719, 2130969741, 2130969775, 2130969842, 2130969979, 2130970056};
    /**
     * Constants follow array order one to one; the last, 35, equals the array length minus one.
     */
    public static final int styleableSet42Attr0 = 0;
    public static final int styleableSet42Attr1 = 1;
    public static final int styleableSet42Attr2 = 2;
    public static final int styleableSet42Attr3 = 3;
    public static final int styleableSet42Attr4 = 4;
    public static final int styleableSet42Attr5 = 5;
    public static final int styleableSet42Attr6 = 6;
    public static final int styleableSet42Attr7 = 7;
    public static final int styleableSet42Attr8 = 8;
    public static final int styleableSet42Attr9 = 9;
    public static final int styleableSet42Attr10 = 10;
    public static final int styleableSet42Attr11 = 11;
    public static final int styleableSet42Attr12 = 12;
    public static final int styleableSet42Attr13 = 13;
    public static final int styleableSet42Attr14 = 14;
    public static final int styleableSet42Attr15 = 15;
    public static final int styleableSet42Attr16 = 16;
    public static final int styleableSet42Attr17 = 17;
    public static final int styleableSet42Attr18 = 18;
    public static final int styleableSet42Attr19 = 19;
    public static final int styleableSet42Attr20 = 20;
    public static final int styleableSet42Attr21 = 21;
    public static final int styleableSet42Attr22 = 22;
    public static final int styleableSet42Attr23 = 23;
    public static final int styleableSet42Attr24 = 24;
    public static final int styleableSet42Attr25 = 25;
    public static final int styleableSet42Attr26 = 26;
    public static final int styleableSet42Attr27 = 27;
    public static final int styleableSet42Attr28 = 28;
    public static final int styleableSet42Attr29 = 29;
    public static final int styleableSet42Attr30 = 30;
    public static final int styleableSet42Attr31 = 31;
    public static final int styleableSet42Attr32 = 32;
    public static final int styleableSet42Attr33 = 33;
    public static final int styleableSet42Attr34 = 34;
    public static final int styleableSet42Attr35 = 35;
    /**
     * Same four identifiers in the same order as styleableSet44, held in a distinct array.
     */
    public static final int[] styleableSet43 = new int[]{16842994, 16843049, 16843050, 2130968626};
    public static final int[] styleableSet44 = new int[]{16842994, 16843049, 16843050, 2130968626};
    public static final int[] styleableSet45 = new int[]{16843239, 2130969261, 2130969603};
    /**
     * Only positions 1 and 2 are named; position 0 has no constant here.
     */
    public static final int styleableSet45Attr1 = 1;
    public static final int styleableSet45Attr2 = 2;
    public static final int[] styleableSet46 = new int[]{16843039, 16843040, 2130969474, 2130969479};
    /**
     * Only the last two positions of this four-entry set are named.
     */
    public static final int styleableSet46Attr2 = 2;
    public static final int styleableSet46Attr3 = 3;
    public static final int[] styleableSet47 = new int[]{2130968824, 2130969043, 2130969078, 2130969083, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969717, 2130969848, 2130969849};
    public static final int[] styleableSet48 = new int[]{2130969609, 2130969615};
    public static final int[] styleableSet49 = new int[]{16842948, 16842987, 16842993, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969312, 2130969688, 2130969782, 2130969802};
    public static final int[] styleableSet50 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968633, 2130968634, 2130968650, 2130968883, 2130968964, 2130969030, 2130969208, 2130969212, 2130969220, 2130969243, 2130969309, 2130969668, 2130969669, 2130969707, 2130969708, 2130969709, 2130969832, 2130969841, 2130970034, 2130970048};
    public static final int[] styleableSet51 = new int[]{16842994, 16843062, 2130968618, 2130969503, 2130969716, 2130969752, 2130970032};
    /**
     * Names positions 1 through 6, leaving position 0 of the seven entries without a constant.
     */
    public static final int styleableSet51Attr1 = 1;
    public static final int styleableSet51Attr2 = 2;
    public static final int styleableSet51Attr3 = 3;
    public static final int styleableSet51Attr4 = 4;
    public static final int styleableSet51Attr5 = 5;
    public static final int styleableSet51Attr6 = 6;
    public static final int[] styleableSet52 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969646};
    public static final int[] styleableSet53 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleableSet54 = new int[]{16843161};
    public static final int[] styleableSet55 = new int[]{16843044, 16843045, 16843074, 2130969754, 2130969795, 2130969846, 2130969847, 2130969851, 2130969963, 2130969964, 2130969965, 2130970008, 2130970018, 2130970019};
    /**
     * Identical to styleableSet57, and each array carries its own full run of constants with
     * matching values.
     */
    public static final int[] styleableSet56 = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130969047, 2130969843, 2130969844, 2130969852, 2130969853};
    /**
     * Ten constants, one per position, 0 to 9.
     */
    public static final int styleableSet56Attr0 = 0;
    public static final int styleableSet56Attr1 = 1;
    public static final int styleableSet56Attr2 = 2;
    public static final int styleableSet56Attr3 = 3;
    public static final int styleableSet56Attr4 = 4;
    public static final int styleableSet56Attr5 = 5;
    public static final int styleableSet56Attr6 = 6;
    public static final int styleableSet56Attr7 = 7;
    public static final int styleableSet56Attr8 = 8;
    public static final int styleableSet56Attr9 = 9;
    public static final int[] styleableSet57 = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130969047, 2130969843, 2130969844, 2130969852, 2130969853};
    /**
     * Same numbers as styleableSet56Attr0 to Attr9, since the two arrays hold identical entries.
     */
    public static final int styleableSet57Attr0 = 0;
    public static final int styleableSet57Attr1 = 1;
    public static final int styleableSet57Attr2 = 2;
    public static final int styleableSet57Attr3 = 3;
    public static final int styleableSet57Attr4 = 4;
    public static final int styleableSet57Attr5 = 5;
    public static final int styleableSet57Attr6 = 6;
    public static final int styleableSet57Attr7 = 7;
    public static final int styleableSet57Attr8 = 8;
    public static final int styleableSet57Attr9 = 9;
    /**
     * 16 identifiers; its last four, from position 12, are the last four of styleableSet14.
     */
    public static final int[] styleableSet58 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969189, 2130969199, 2130969888, 2130969943};
    /**
     * 30 identifiers with no constants; it shares 2130968975 to 2130968980 with styleableSet1, at
     * positions 5 to 10 here against 3 to 8 there.
     */
    public static final int[] styleableSet59 = new int[]{16842927, 16843072, 2130968745, 2130968891, 2130968892, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130969414, 2130969416, 2130969472, 2130969497, 2130969582, 2130969583, 2130969646, 2130969833, 2130969835, 2130969836, 2130969979, 2130969983, 2130969984, 2130969985, 2130969986, 2130969987, 2130969988, 2130969990, 2130969991};
    public static final int[] styleableSet60 = new int[]{16842752, 16842970, 2130969611, 2130969614, 2130969953};
    public static final int[] styleableSet61 = new int[]{16842964, 2130968667, 2130968668};
    /**
     * Its first identifier 16842960 also appears in styleableSet9, styleableSet28, styleableSet36
     * and styleableSet37, at position 0 here.
     */
    public static final int[] styleableSet62 = new int[]{16842960, 16842994, 16842995};
}
