/*
 * Lists power levels VALUE_01 through VALUE_300 in ascending order, and turns a level into the
 * number a given Optionable reports. The mapping from a constant to an actual power belongs to
 * each implementation of getPowerValue, not to this enum. Bounds come from getPowerMin and
 * getPowerMax, which default to VALUE_01 and VALUE_30, so 270 of the 300 constants lie above the
 * default range.
 */
package com.ixmenex.common.scanner.option;

/**
 * Ordinals start at 0, so ordinal() is one less than the number in the name; for example, VALUE_30
 * has ordinal 29.
 */
public enum Power {
    VALUE_01, VALUE_02, VALUE_03, VALUE_04, VALUE_05, VALUE_06, VALUE_07, VALUE_08, VALUE_09, VALUE_10,
    VALUE_11, VALUE_12, VALUE_13, VALUE_14, VALUE_15, VALUE_16, VALUE_17, VALUE_18, VALUE_19, VALUE_20,
    VALUE_21, VALUE_22, VALUE_23, VALUE_24, VALUE_25, VALUE_26, VALUE_27, VALUE_28, VALUE_29, VALUE_30,
    VALUE_31, VALUE_32, VALUE_33, VALUE_34, VALUE_35, VALUE_36, VALUE_37, VALUE_38, VALUE_39, VALUE_40,
    VALUE_41, VALUE_42, VALUE_43, VALUE_44, VALUE_45, VALUE_46, VALUE_47, VALUE_48, VALUE_49, VALUE_50,
    VALUE_51, VALUE_52, VALUE_53, VALUE_54, VALUE_55, VALUE_56, VALUE_57, VALUE_58, VALUE_59, VALUE_60,
    VALUE_61, VALUE_62, VALUE_63, VALUE_64, VALUE_65, VALUE_66, VALUE_67, VALUE_68, VALUE_69, VALUE_70,
    VALUE_71, VALUE_72, VALUE_73, VALUE_74, VALUE_75, VALUE_76, VALUE_77, VALUE_78, VALUE_79, VALUE_80,
    VALUE_81, VALUE_82, VALUE_83, VALUE_84, VALUE_85, VALUE_86, VALUE_87, VALUE_88, VALUE_89, VALUE_90,
    VALUE_91, VALUE_92, VALUE_93, VALUE_94, VALUE_95, VALUE_96, VALUE_97, VALUE_98, VALUE_99, VALUE_100,
    VALUE_101, VALUE_102, VALUE_103, VALUE_104, VALUE_105, VALUE_106, VALUE_107, VALUE_108, VALUE_109, VALUE_110,
    VALUE_111, VALUE_112, VALUE_113, VALUE_114, VALUE_115, VALUE_116, VALUE_117, VALUE_118, VALUE_119, VALUE_120,
    VALUE_121, VALUE_122, VALUE_123, VALUE_124, VALUE_125, VALUE_126, VALUE_127, VALUE_128, VALUE_129, VALUE_130,
    VALUE_131, VALUE_132, VALUE_133, VALUE_134, VALUE_135, VALUE_136, VALUE_137, VALUE_138, VALUE_139, VALUE_140,
    VALUE_141, VALUE_142, VALUE_143, VALUE_144, VALUE_145, VALUE_146, VALUE_147, VALUE_148, VALUE_149, VALUE_150,
    VALUE_151, VALUE_152, VALUE_153, VALUE_154, VALUE_155, VALUE_156, VALUE_157, VALUE_158, VALUE_159, VALUE_160,
    VALUE_161, VALUE_162, VALUE_163, VALUE_164, VALUE_165, VALUE_166, VALUE_167, VALUE_168, VALUE_169, VALUE_170,
    VALUE_171, VALUE_172, VALUE_173, VALUE_174, VALUE_175, VALUE_176, VALUE_177, VALUE_178, VALUE_179, VALUE_180,
    VALUE_181, VALUE_182, VALUE_183, VALUE_184, VALUE_185, VALUE_186, VALUE_187, VALUE_188, VALUE_189, VALUE_190,
    VALUE_191, VALUE_192, VALUE_193, VALUE_194, VALUE_195, VALUE_196, VALUE_197, VALUE_198, VALUE_199, VALUE_200,
    VALUE_201, VALUE_202, VALUE_203, VALUE_204, VALUE_205, VALUE_206, VALUE_207, VALUE_208, VALUE_209, VALUE_210,
    VALUE_211, VALUE_212, VALUE_213, VALUE_214, VALUE_215, VALUE_216, VALUE_217, VALUE_218, VALUE_219, VALUE_220,
    VALUE_221, VALUE_222, VALUE_223, VALUE_224, VALUE_225, VALUE_226, VALUE_227, VALUE_228, VALUE_229, VALUE_230,
    VALUE_231, VALUE_232, VALUE_233, VALUE_234, VALUE_235, VALUE_236, VALUE_237, VALUE_238, VALUE_239, VALUE_240,
    VALUE_241, VALUE_242, VALUE_243, VALUE_244, VALUE_245, VALUE_246, VALUE_247, VALUE_248, VALUE_249, VALUE_250,
    VALUE_251, VALUE_252, VALUE_253, VALUE_254, VALUE_255, VALUE_256, VALUE_257, VALUE_258, VALUE_259, VALUE_260,
    VALUE_261, VALUE_262, VALUE_263, VALUE_264, VALUE_265, VALUE_266, VALUE_267, VALUE_268, VALUE_269, VALUE_270,
    VALUE_271, VALUE_272, VALUE_273, VALUE_274, VALUE_275, VALUE_276, VALUE_277, VALUE_278, VALUE_279, VALUE_280,
    VALUE_281, VALUE_282, VALUE_283, VALUE_284, VALUE_285, VALUE_286, VALUE_287, VALUE_288, VALUE_289, VALUE_290,
    VALUE_291, VALUE_292, VALUE_293, VALUE_294, VALUE_295, VALUE_296, VALUE_297, VALUE_298, VALUE_299, VALUE_300,
    ;

    /**
     * Returns the constant, not a number; this is VALUE_01 unless the implementation overrides
     * getPowerMin.
     */
    public static Power min(AbstFormScannerOption.Optionable optionable) {
        return optionable.getPowerMin();
    }

    /**
     * Passes getPowerMin back into getPowerValue of the same object, so the result always equals
     * what value() gives for that constant.
     */
    public static int minValue(AbstFormScannerOption.Optionable optionable) {
        return optionable.getPowerValue(optionable.getPowerMin());
    }

    public static Power max(AbstFormScannerOption.Optionable optionable) {
        return optionable.getPowerMax();
    }

    /**
     * Same pattern as minValue for the upper end; with the default bounds this is
     * getPowerValue(VALUE_30).
     */
    public static int maxValue(AbstFormScannerOption.Optionable optionable) {
        return optionable.getPowerValue(optionable.getPowerMax());
    }

    /**
     * For example, VALUE_15.value(x) returns x.getPowerValue(VALUE_15); nothing here checks that
     * the constant lies between the min and max of x.
     */
    public int value(AbstFormScannerOption.Optionable optionable) {
        return optionable.getPowerValue(this);
    }
}
