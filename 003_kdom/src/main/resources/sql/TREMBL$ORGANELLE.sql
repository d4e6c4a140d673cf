# DISCOVERYdb's queries for TrEMBL organelles: the accession is an organelle's name in
# TREMBL__$ORGANELLES (schema/TREMBL.xml); only organelles that some entry names are found.
[KEYWORD]
FIELD_ACCESSION SELECT DISTINCT t.name FROM TREMBL__$ORGANELLES t, TREMBL__DATA__$ORGANELLES o WHERE o.AK_TREMBL__$ORGANELLES__id=t.id AND %t.name% LIKE '@keyword@'
[LINKAGE_FROM]
LINK_ORGANELLE$:TREMBL SELECT o.AK_TREMBL__DATA__id, o.extra_information AS FIELD_COMMENT FROM TREMBL__DATA__$ORGANELLES o, TREMBL__$ORGANELLES t WHERE t.name='@FIELD_ACCESSION@' AND o.AK_TREMBL__$ORGANELLES__id=t.id
