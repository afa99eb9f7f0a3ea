// Stand-in for the cocos2d-x Lua bridge: there is no Lua state, so it keeps each function handle's
// retain count and the strings it was called with, for the code standing in for Lua to read.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {
    public static final Map<Integer, Integer> retainCounts = new HashMap<>();
    public static final Map<Integer, List<String>> calls = new HashMap<>();

    public static synchronized int retainLuaFunction(int luaFunctionId) {
        return retainCounts.merge(luaFunctionId, 1, Integer::sum);
    }

    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        return retainCounts.merge(luaFunctionId, -1, Integer::sum);
    }

    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        // Only records the string and returns 0, where cocos2d-x calls the Lua function itself.
        calls.computeIfAbsent(luaFunctionId, k -> new ArrayList<>()).add(value);
        return 0;
    }
}
