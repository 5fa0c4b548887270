package com.jallevia.launcher.util;

class PathUtils$1 {
}
