package com.welmerex.im.connect;

/* package */class YuntxEmptyHolder {
}
