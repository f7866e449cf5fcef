package com.welmerex.mobileark.model;
