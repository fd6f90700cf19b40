package com.dalbevex.xfbroker.ui.view;

public class CustomerLoadDialog { }
