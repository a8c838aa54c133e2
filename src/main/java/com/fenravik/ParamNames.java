/*
 * Field annotation kept at runtime, whose value replaces the field name when RetrofitManager's
 * Gson naming strategy maps JSON.
 */
package com.fenravik;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段别名(自定义属性), 序列化时代替字段名
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamNames {

    String  value();
}
