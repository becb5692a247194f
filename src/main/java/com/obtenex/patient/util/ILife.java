package com.obtenex.patient.util;

/**
 * 有生命周期的界面标记
 */
public interface ILife {
}
