package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 考勤配置（公共配置中的一项）。App 不读取其中的内容。
 */
public class SyAttendenceConfig implements Serializable {

	private static final long serialVersionUID = -5411262791035094424L;
}
