# Writes the small test forms: python3 mkform.py OUT.pdf [form|repeat|overflow]
# form (default): one page, PDF 1.4 with a classic xref: text NAME, check box AGREE
#   (on-state /Yes), combo COLOR, and the page-number field @pagenum@.
# repeat: a row ITEM, QTY repeated (tooltip rep_field="T1_G1") between the fields BODY_START and
#   BODY_END, TOTAL below the row, TITLE above the body.
# overflow: a single-line DESC, a multi-line DESC2, and a table T of 3 rows of 2 columns (T.r.c).
# choice: a list box SIZE (S, M, L) and a radio group PICK whose two buttons have the states A, B.
import sys
def stream(d, body): return b"<< %s /Length %d >>\nstream\n" % (d, len(body)) + body + b"\nendstream"
O = {
 1: b"<< /Type /Catalog /Pages 2 0 R /AcroForm 5 0 R >>",
 2: b"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
 3: b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
    b" /Resources << /Font << /Helv 6 0 R >> >> /Annots [7 0 R 8 0 R 9 0 R 10 0 R] >>",
 4: stream(b"", b"BT /Helv 12 Tf 72 720 Td (Name:) Tj ET"),
 5: b"<< /Fields [7 0 R 8 0 R 9 0 R 10 0 R] /DR << /Font << /Helv 6 0 R >> >> /DA (/Helv 0 Tf 0 g) >>",
 6: b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
 7: b"<< /Type /Annot /Subtype /Widget /FT /Tx /T (NAME) /TU (Customer name) /Rect [120 710 400 730]"
    b" /P 3 0 R /F 4 /DA (/Helv 12 Tf 0 g) >>",
 8: b"<< /Type /Annot /Subtype /Widget /FT /Btn /T (AGREE) /Rect [120 680 134 694] /P 3 0 R /F 4"
    b" /V /Off /AS /Off /MK << /CA (4) >> /DA (/ZaDb 0 Tf 0 g) /AP << /N << /Yes 11 0 R /Off 12 0 R >> >> >>",
 9: b"<< /Type /Annot /Subtype /Widget /FT /Ch /Ff 131072 /T (COLOR) /Opt [(Red) (Green) (Blue)]"
    b" /Rect [120 640 300 660] /P 3 0 R /F 4 /DA (/Helv 10 Tf 0 g) >>",
 10: b"<< /Type /Annot /Subtype /Widget /FT /Tx /T (@pagenum@) /Rect [500 30 560 50] /P 3 0 R /F 4"
     b" /DA (/Helv 10 Tf 0 g) >>",
 11: stream(b"/Type /XObject /Subtype /Form /BBox [0 0 14 14]", b"0 0 1 rg 2 2 10 10 re f"),
 12: stream(b"/Type /XObject /Subtype /Form /BBox [0 0 14 14]", b""),
 13: b"<< /Title (sample form) >>",
}
def widget(n, name, rect, extra=b""):
    ft = b"" if b"/FT" in extra else b"/FT /Tx "
    return b"<< /Type /Annot /Subtype /Widget %s/T (%s) /Rect [%s] /P 3 0 R /F 4 /DA (/Helv 10 Tf 0 g) %s>>" % (ft, name, rect, extra)
mode = sys.argv[2] if len(sys.argv) > 2 else "form"
if mode != "form":
    if mode == "repeat":
        W = [(b"TITLE", b"72 740 400 760", b""), (b"BODY_START", b"72 700 540 702", b"/TU (<?rep_field=\"BODY_START\"?>) "),
             (b"ITEM", b"72 670 300 690", b"/TU (Item <?rep_field=\"T1_G1\"?>) "),
             (b"QTY", b"310 670 400 690", b"/TU (<?rep_field=\"T1_G1\"?>) "),
             (b"TOTAL", b"310 640 400 660", b""), (b"BODY_END", b"72 100 540 102", b"/TU (<?rep_field=\"BODY_END\"?>) ")]
    elif mode == "choice":
        W = [(b"SIZE", b"72 650 200 710", b"/FT /Ch /Opt [(S) (M) (L)] "), (b"PICK", b"", b"")]
    else:
        W = [(b"DESC", b"72 700 300 716", b""), (b"DESC2", b"72 600 300 690", b"/Ff 4096 ")]
        W += [(b"T.%d.%d" % (r, c), b"%d %d %d %d" % (72 + 150 * c, 500 - 20 * r, 212 + 150 * c, 516 - 20 * r), b"")
              for r in range(3) for c in range(2)]
    refs = b" ".join(b"%d 0 R" % (7 + i) for i in range(len(W)))
    for k in (7, 8, 9, 10, 11, 12): O.pop(k, None)
    O[3] = O[3].split(b" /Annots")[0] + b" /Annots [" + refs + b"] >>"
    O[5] = b"<< /Fields [" + refs + b"] /DR << /Font << /Helv 6 0 R >> >> /DA (/Helv 0 Tf 0 g) >>"
    O[4] = stream(b"", b"BT /Helv 12 Tf 72 770 Td (" + mode.encode() + b") Tj ET")
    info = O.pop(13)
    for i, (name, rect, extra) in enumerate(W): O[7 + i] = widget(7 + i, name, rect, extra)
    if mode == "choice":
        # PICK (8) is a radio field with two widgets 10 and 11 on the page, 12 draws "on"
        O[8] = b"<< /FT /Btn /Ff 49152 /T (PICK) /V /Off /Kids [10 0 R 11 0 R] >>"
        O[3] = O[3].replace(b"8 0 R]", b"10 0 R 11 0 R]")
        O[12] = stream(b"/Type /XObject /Subtype /Form /BBox [0 0 14 14]", b"0 g 4 4 6 6 re f")
        for k, st, y in ((10, b"A", 600), (11, b"B", 580)):
            O[k] = b"<< /Type /Annot /Subtype /Widget /Parent 8 0 R /P 3 0 R /F 4 /Rect [72 %d 86 %d] /AS /Off" % (y, y + 14) \
                   + b" /AP << /N << /%s 12 0 R /Off 9 0 R >> >> >>" % st
        O[9] = stream(b"/Type /XObject /Subtype /Form /BBox [0 0 14 14]", b"")
    s_info = max(O) + 1
    O[s_info] = info
else:
    s_info = 13
buf = bytearray(b"%PDF-1.4\r\n%\xe2\xe3\xcf\xd3\r\n"); off = {}
for n in sorted(O):
    off[n] = len(buf); buf += b"%d 0 obj\r\n" % n + O[n] + b"\r\nendobj\r\n"
x = len(buf); buf += b"xref\r\n0 %d\r\n0000000000 65535 f\r\n" % (len(O) + 1)
for n in sorted(O): buf += b"%010d 00000 n\r\n" % off[n]
buf += b"trailer\r\n<< /Size %d /Root 1 0 R /Info %d 0 R >>\r\nstartxref\r\n%d\r\n%%%%EOF\r\n" % (len(O) + 1, s_info, x)
open(sys.argv[1], "wb").write(bytes(buf))
