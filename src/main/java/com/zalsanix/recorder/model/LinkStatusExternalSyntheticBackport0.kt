package com.zalsanix.recorder.model
