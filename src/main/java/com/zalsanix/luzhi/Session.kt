package com.zalsanix.luzhi

/** The program's binding session is the process-wide one of the earlier version. */
typealias Session = com.zalsanix.recorder.Session
