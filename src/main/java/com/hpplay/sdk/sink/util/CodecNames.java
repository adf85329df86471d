/*
 * Holds chip-name prefixes of TV platforms as plain string constants, with no logic of its own.
 */
package com.hpplay.sdk.sink.util;

/**
 * Lower-case prefixes of the chip names (DeviceInfo.getCodecName) of the TV platforms.
 */
public class CodecNames {
    public static final String CODEC_HISI = "hisi";
    public static final String CODEC_MSTAR = "mstar";
    public static final String CODEC_MTK = "mtk";
    public static final String CODEC_AMLOGIC = "amlogic";
    /**
     * amlogic_awesome also starts with amlogic, so a prefix test against CODEC_AMLOGIC matches
     * both names.
     */
    public static final String CODEC_AMLOGIC_AWESOME = "amlogic_awesome";
    public static final String CODEC_REALTEK = "realtek";
    public static final String CODEC_NOVATEK = "novatek";
    public static final String CODEC_SIGMA = "sigma";
    public static final String CODEC_ROCKCHIP = "rockchip";
    public static final String CODEC_GK = "gk";
    public static final String CODEC_ALLWINNER = "allwinner";
}
