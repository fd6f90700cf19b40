package com.dalbevex.xfbroker.xbui.util;

public class GridAdapter { }
