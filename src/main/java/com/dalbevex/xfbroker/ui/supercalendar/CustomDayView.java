package com.dalbevex.xfbroker.ui.supercalendar;

public class CustomDayView { }
