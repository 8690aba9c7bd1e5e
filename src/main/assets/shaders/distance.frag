#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
uniform float u_smoothing;
uniform int enableOutline;
uniform int enableShadow;
uniform float u_outline;
uniform vec4 u_outlineColor;
uniform vec2 u_shadow;
uniform vec4 u_shadowColor;
varying vec4 v_color;
varying vec2 v_texCoord;

// Signed distance field text: alpha 0.5 is the glyph's edge.
void main() {
    float distance = texture2D(u_texture, v_texCoord).a;
    float alpha = smoothstep(0.5 - u_smoothing, 0.5 + u_smoothing, distance);
    vec4 color = vec4(v_color.rgb, v_color.a * alpha);
    if (enableOutline == 1) {
        float outline = smoothstep(u_outline - u_smoothing, u_outline + u_smoothing, distance);
        color = mix(vec4(u_outlineColor.rgb, u_outlineColor.a * outline), color, alpha);
    }
    if (enableShadow == 1) {
        float shadowDistance = texture2D(u_texture, v_texCoord - u_shadow).a;
        float shadowAlpha = smoothstep(0.5 - u_smoothing, 0.5 + u_smoothing, shadowDistance);
        vec4 shadow = vec4(u_shadowColor.rgb, u_shadowColor.a * shadowAlpha);
        color = mix(shadow, color, color.a);
    }
    gl_FragColor = color;
}
